/*
 * Stand-in for the printer's external authentication: hears a login or logout at the device.
 */
package com.ricoh.auth;

public interface LoginListener {
    void login(String userId);

    void logout();
}
