/*
 * Stand-in for the printer's SDK/J external directories (device management): one LDAP setting's display name.
 */
package jp.co.ricoh.dip.devicemanagement;

public class LdapSetting {
    private String dispName;

    public String getDispName() {
        return dispName;
    }

    /** device side: set up by the printer (or a test) */
    public void setDispName(String dispName) {
        this.dispName = dispName;
    }
}
