/*
 * Stand-in for the printer's SDK/J authentication service: a person logged out at the device (result 0 on success).
 */
package jp.co.ricoh.dsdk.auth.service;

public class LogoutEvent {
    private final int result;
    private final AuthType authType;

    public LogoutEvent(int result, AuthType authType) {
        this.result = result;
        this.authType = authType;
    }

    public int getResult() {
        return result;
    }

    public AuthType getAuthType() {
        return authType;
    }
}
