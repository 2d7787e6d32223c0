/*
 * Stand-in for the printer's SDK/J external authentication: a login module the device runs.
 */
package jp.co.ricoh.dsdk.auth.external;

import java.util.Map;

import jp.co.ricoh.dsdk.auth.LoginException;
import jp.co.ricoh.dsdk.auth.Subject;

public interface ExternalLoginModule {
    void initialize(Subject subject, ExternalCallbackHandler handler, Map state, Map option);

    boolean login() throws LoginException;

    boolean commit() throws LoginException;

    boolean abort() throws LoginException;

    boolean logout() throws LoginException;
}
