/*
 * Stand-in for the printer's SDK/J authentication service: a principal of the device's subject: its type, user id and
 * name, each with its character code (0 the default charset).
 */
package jp.co.ricoh.dsdk.auth.service;

public class AuthPrincipal {
    private final AuthType authType;
    private final byte[] userId;
    private final byte[] userName;

    public AuthPrincipal(int type, String userId, String userName) {
        this.authType = new AuthType(type);
        this.userId = userId.getBytes();
        this.userName = userName.getBytes();
    }

    public AuthType getAuthType() {
        return authType;
    }

    public byte[] getUserID() {
        return userId;
    }

    public short getUserIDCharCode() {
        return 0;
    }

    public byte[] getUserName() {
        return userName;
    }

    public short getUserNameCharCode() {
        return 0;
    }

    public byte[] getUserPW() {
        return null;
    }
}
