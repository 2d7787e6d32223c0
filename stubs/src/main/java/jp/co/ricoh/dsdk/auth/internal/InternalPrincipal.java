/*
 * Stand-in for the printer's SDK/J internal authentication: the principal of a device address-book user.
 */
package jp.co.ricoh.dsdk.auth.internal;

public class InternalPrincipal {
    private String serialId;
    private String userId;
    private String userName;
    private String mailAddress;

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public void setUserId(String userId, short charCode) {
        this.userId = userId;
    }

    public void setUserName(String userName, short charCode) {
        this.userName = userName;
    }

    public void setMailAddress(String mailAddress, short charCode) {
        this.mailAddress = mailAddress;
    }

    public String toString() {
        return "InternalPrincipal " + serialId + " " + userId + " " + userName + " " + mailAddress;
    }
}
