/*
 * Stand-in for the printer's SDK/J authentication service: the subject of a logged-in person, with
 * its principal and public-credential sets.
 */
package jp.co.ricoh.dsdk.auth.service;

import jp.co.ricoh.dsdk.auth.Subject;

public class AuthSubject extends Subject {
}
