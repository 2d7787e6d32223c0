/*
 * Stand-in for the printer's SDK/J access control (device management): the restrictions kept per user of the
 * address book (none until one is set), with a generation number raised on each change.
 */
package jp.co.ricoh.dip.devicemanagement;

import java.util.HashMap;
import java.util.Map;

public class AccessControl {
    private static final Map<Integer, UserRestrictEntry> restrictions = new HashMap<Integer, UserRestrictEntry>();
    private static int generation = 1;

    public UserRestrictEntry getUserRestriction(UserEntry user) {
        return restrictions.get(user.id);
    }

    public void setUserRestriction(UserEntry user, UserRestrictEntry restriction) {
        restrictions.put(user.id, restriction);
        generation++;
    }

    public String getGeneration() {
        return String.valueOf(generation);
    }
}
