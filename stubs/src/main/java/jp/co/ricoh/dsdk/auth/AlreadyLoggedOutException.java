/*
 * Stand-in for the printer's SDK/J authentication: AlreadyLoggedOutException, a LoginException.
 */
package jp.co.ricoh.dsdk.auth;

public class AlreadyLoggedOutException extends LoginException {
}
