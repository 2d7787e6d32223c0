/*
 * Stand-in for the printer's SDK/J authentication service: the device's authentication of a type was set up.
 */
package jp.co.ricoh.dsdk.auth.service;

public class AuthSetUpEvent {
    private final AuthType authType;

    public AuthSetUpEvent(AuthType authType) {
        this.authType = authType;
    }

    public AuthType getAuthType() {
        return authType;
    }
}
