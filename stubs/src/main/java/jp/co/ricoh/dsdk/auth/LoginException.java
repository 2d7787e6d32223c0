/*
 * Stand-in for the printer's SDK/J authentication: the exception a failed login raises.
 */
package jp.co.ricoh.dsdk.auth;

public class LoginException extends Exception {
    public LoginException() {
    }

    public LoginException(String message) {
        super(message);
    }
}
