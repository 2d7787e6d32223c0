/*
 * Stand-in for the printer's SDK/J authentication: a credential that keeps function permissions.
 */
package jp.co.ricoh.dsdk.auth;

import java.util.ArrayList;
import java.util.List;

public class Credential {
    private final List<FunctionPermission> permissions = new ArrayList<FunctionPermission>();

    public void addFunctionPermissions(FunctionPermission permission) {
        permissions.add(permission);
    }

    public String toString() {
        return "Credential " + permissions.size() + " function permissions";
    }
}
