/*
 * Stand-in for the printer's SDK/J external directories (device management): the numbered LDAP settings, each
 * slot there from the start.
 */
package jp.co.ricoh.dip.devicemanagement;

import java.util.HashMap;
import java.util.Map;

public class ExternalDirectory {
    private static final Map<Integer, LdapSetting> settings = new HashMap<Integer, LdapSetting>();

    public LdapSetting getLdapSetting(int number) {
        LdapSetting setting = settings.get(number);
        if (setting == null) {
            setting = new LdapSetting();
            settings.put(number, setting);
        }
        return setting;
    }
}
