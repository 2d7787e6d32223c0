/*
 * Stand-in for the printer's SDK/J authentication service: a person logged in at the device (result 0 on success).
 */
package jp.co.ricoh.dsdk.auth.service;

public class LoginEvent {
    private final int result;
    private final AuthSubject subject;

    public LoginEvent(int result, AuthSubject subject) {
        this.result = result;
        this.subject = subject;
    }

    public int getResult() {
        return result;
    }

    public AuthSubject getSubject() {
        return subject;
    }
}
