/*
 * Stand-in for the printer's SDK/J authentication service: listens to the device's authentication events.
 */
package jp.co.ricoh.dsdk.auth.service;

public interface AuthListener {
    int getPriority();

    void setUp(AuthSetUpEvent event);

    void release(AuthReleaseEvent event);

    void login(LoginEvent event);

    void logout(LogoutEvent event);
}
