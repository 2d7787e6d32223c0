/*
 * Stand-in for the printer's SDK/J authentication service: the device's authentication could not be reached.
 */
package jp.co.ricoh.dsdk.auth.service;

public class AuthContextException extends Exception {
}
