/*
 * Stand-in for the printer's SDK/J authentication: FailedLoginException, a LoginException.
 */
package jp.co.ricoh.dsdk.auth;

public class FailedLoginException extends LoginException {
}
