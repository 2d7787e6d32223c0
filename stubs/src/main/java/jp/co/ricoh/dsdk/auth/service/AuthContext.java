/*
 * Stand-in for the printer's SDK/J authentication service: the device's authentication as an Xlet sees it: the
 * personal subject of the person logged in at the device, and the AuthListeners that hear of
 * set-up, release, login and logout. The device side (the console) drives it with the static
 * calls below.
 */
package jp.co.ricoh.dsdk.auth.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthContext {
    private static final int PERSONAL = 3;
    private static final List<AuthListener> LISTENERS = new CopyOnWriteArrayList<AuthListener>();
    private static AuthSubject personalSubject;

    public AuthContext() throws AuthContextException {
    }

    public void addAuthListener(AuthListener listener) throws AuthContextException {
        LISTENERS.add(listener);
    }

    public void removeAuthListener(AuthListener listener) {
        LISTENERS.remove(listener);
    }

    public AuthSubject getPersonalSubject() throws AuthContextException {
        return personalSubject;
    }

    public Object getAccountings() {
        return null;
    }

    public AuthSubject getAccountingSubject() {
        return null;
    }

    public AuthSubject getUserCodeSubject() {
        return null;
    }

    public AuthSubject getCESubject() {
        return null;
    }

    public AuthSubject getAdminSubject() {
        return null;
    }

    /** Device side: the device's personal authentication is set up. */
    public static void setUpAuthentication() {
        for (AuthListener l : LISTENERS) {
            l.setUp(new AuthSetUpEvent(new AuthType(PERSONAL)));
        }
    }

    /** Device side: the device's personal authentication is released. */
    public static void releaseAuthentication() {
        for (AuthListener l : LISTENERS) {
            l.release(new AuthReleaseEvent(new AuthType(PERSONAL)));
        }
    }

    /** Device side: a person logs in at the device. */
    public static void personLogsIn(String userId) {
        AuthSubject subject = new AuthSubject();
        subject.getPrincipals().add(new AuthPrincipal(PERSONAL, userId, userId));
        personalSubject = subject;
        for (AuthListener l : LISTENERS) {
            l.login(new LoginEvent(0, subject));
        }
    }

    /** Device side: the person logs out at the device. */
    public static void personLogsOut() {
        personalSubject = null;
        for (AuthListener l : LISTENERS) {
            l.logout(new LogoutEvent(0, new AuthType(PERSONAL)));
        }
    }
}
