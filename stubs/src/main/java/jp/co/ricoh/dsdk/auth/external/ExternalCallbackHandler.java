/*
 * Stand-in for the printer's SDK/J external authentication: handles a login module's callbacks.
 */
package jp.co.ricoh.dsdk.auth.external;

import java.io.IOException;

import jp.co.ricoh.dsdk.auth.UnsupportedCallbackException;

public interface ExternalCallbackHandler {
    void handle(ExternalCallback[] callbacks) throws IOException, UnsupportedCallbackException;
}
