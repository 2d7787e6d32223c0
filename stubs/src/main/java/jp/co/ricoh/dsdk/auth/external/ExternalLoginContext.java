/*
 * Stand-in for the printer's SDK/J external login context: runs one login module through initialize, login, commit,
 * abort and logout, and throws LoginException when the module's login fails.
 */
package jp.co.ricoh.dsdk.auth.external;

import jp.co.ricoh.dsdk.auth.AlreadyLoggedInException;
import jp.co.ricoh.dsdk.auth.AlreadyLoggedOutException;
import jp.co.ricoh.dsdk.auth.LoginException;
import jp.co.ricoh.dsdk.auth.Subject;

public class ExternalLoginContext {
    private final ExternalLoginModule module;
    private final ExternalCallbackHandler handler;
    private boolean loggedIn;

    public ExternalLoginContext(ExternalLoginModule module, ExternalCallbackHandler handler)
            throws LoginException {
        if (module == null) {
            throw new LoginException("no login module");
        }
        this.module = module;
        this.handler = handler;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public void login() throws LoginException {
        if (loggedIn) {
            throw new AlreadyLoggedInException();
        }
        module.initialize(new Subject(), handler, new java.util.HashMap(), new java.util.HashMap());
        boolean ok;
        try {
            ok = module.login();
        } catch (LoginException e) {
            module.abort();
            throw e;
        }
        if (!ok) {
            module.abort();
            throw new LoginException("login failed");
        }
        module.commit();
        loggedIn = true;
    }

    public void logout() throws LoginException {
        if (!loggedIn) {
            throw new AlreadyLoggedOutException();
        }
        loggedIn = false;
        module.logout();
    }
}
