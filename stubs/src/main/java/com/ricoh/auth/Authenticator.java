/*
 * Stand-in for the printer's external authentication: tells an Xlet who is logged in at the
 * device and calls its LoginListeners when a person logs in or out there. A printer without it
 * (system property printer.authenticator=off) refuses create() with an IOException.
 */
package com.ricoh.auth;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.httpclient.HttpException;

import jp.co.ricoh.dsdk.xlet.XletContext;

public class Authenticator {
    public static class USER {
        public static final String IDENTIFIER = "USER.IDENTIFIER";
    }

    private static final List<LoginListener> LISTENERS = new CopyOnWriteArrayList<LoginListener>();
    private static String userId = "";

    public static Authenticator create(XletContext context, String appId) throws IOException {
        if ("off".equals(System.getProperty("printer.authenticator"))) {
            throw new IOException("this printer has no external authentication");
        }
        return new Authenticator();
    }

    public void add(LoginListener listener) {
        LISTENERS.add(listener);
    }

    public void remove(LoginListener listener) {
        LISTENERS.remove(listener);
    }

    public Hashtable getUser() {
        Hashtable<String, String> user = new Hashtable<String, String>();
        user.put(USER.IDENTIFIER, userId);
        return user;
    }

    public void close() throws HttpException {
    }

    /** Device side: a person logs in at the device. */
    public static void personLogsIn(String id) {
        userId = id;
        for (LoginListener l : LISTENERS) {
            l.login(id);
        }
    }

    /** Device side: the person logs out at the device. */
    public static void personLogsOut() {
        userId = "";
        for (LoginListener l : LISTENERS) {
            l.logout();
        }
    }
}
