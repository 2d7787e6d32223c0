/*
 * Stand-in for the printer's SDK/J authentication: AlreadyLoggedInException, a LoginException.
 */
package jp.co.ricoh.dsdk.auth;

public class AlreadyLoggedInException extends LoginException {
}
