/*
 * Stand-in for the printer's SDK/J machine definitions: the panel's PanelMode, DispWidth,
 * DispHeight and BannerHeight. By default a WVGA 800x480 panel; the device (or a test) sets
 * another with the system properties machine.PanelMode, machine.DispWidth, ...
 */
package jp.co.ricoh.dsdk.core.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;

public class MachineDef {
    private static final Map<String, String> DEFAULTS = new HashMap<String, String>();

    static {
        DEFAULTS.put("PanelMode", "WVGA");
        DEFAULTS.put("DispWidth", "800");
        DEFAULTS.put("DispHeight", "480");
        DEFAULTS.put("BannerHeight", "32");
    }

    public static String getValue(String key) {
        if (!DEFAULTS.containsKey(key)) {
            throw new MissingResourceException("no machine definition " + key, "MachineDef", key);
        }
        return System.getProperty("machine." + key, DEFAULTS.get(key));
    }
}
