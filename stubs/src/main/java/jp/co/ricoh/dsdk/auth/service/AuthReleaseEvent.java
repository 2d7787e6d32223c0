/*
 * Stand-in for the printer's SDK/J authentication service: the device's authentication of a type was released.
 */
package jp.co.ricoh.dsdk.auth.service;

public class AuthReleaseEvent {
    private final AuthType authType;

    public AuthReleaseEvent(AuthType authType) {
        this.authType = authType;
    }

    public AuthType getAuthType() {
        return authType;
    }
}
