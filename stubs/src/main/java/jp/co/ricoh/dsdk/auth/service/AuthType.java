/*
 * Stand-in for the printer's SDK/J authentication service: a kind of authentication (3 personal, 0 admin, 1 accounting,
 * 2 user code, 4 CE) and its detail types.
 */
package jp.co.ricoh.dsdk.auth.service;

public class AuthType {
    private final int type;

    public AuthType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int[] getDetailType() {
        return null;
    }
}
