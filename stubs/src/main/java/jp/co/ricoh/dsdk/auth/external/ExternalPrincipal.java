/*
 * Stand-in for the printer's SDK/J external authentication: the principal of an externally authenticated user.
 */
package jp.co.ricoh.dsdk.auth.external;

public class ExternalPrincipal {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String toString() {
        return "ExternalPrincipal " + userId;
    }
}
