/*
 * Stand-in for the printer's SDK/J external authentication manager: keeps the login modules registered with the device.
 */
package jp.co.ricoh.dsdk.auth.external;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.ricoh.dsdk.auth.LoginModuleSetException;

public class ExternalAuthManager {
    private static final List<ExternalLoginModule> MODULES = new CopyOnWriteArrayList<ExternalLoginModule>();

    public static void addExternalLoginModule(ExternalLoginModule module, byte slot)
            throws LoginModuleSetException {
        MODULES.add(module);
        System.out.println("[printer] login module " + module.getClass().getName() + " registered");
    }

    public static void removeExternalLoginModule(ExternalLoginModule module, byte slot)
            throws LoginModuleSetException {
        MODULES.remove(module);
        System.out.println("[printer] login module " + module.getClass().getName() + " removed");
    }

    public static List<ExternalLoginModule> getExternalLoginModules() {
        return MODULES;
    }
}
