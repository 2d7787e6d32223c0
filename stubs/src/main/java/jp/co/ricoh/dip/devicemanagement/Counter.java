/*
 * Stand-in for the printer's SDK/J counters (device management): each address-book user's usage, zero for a
 * user with none.
 */
package jp.co.ricoh.dip.devicemanagement;

import java.util.HashMap;
import java.util.Map;

public class Counter {
    private static final Map<Integer, UserUsage> usages = new HashMap<Integer, UserUsage>();

    public UserUsage getCounter(UserEntry user) {
        UserUsage usage = usages.get(user.id);
        return usage == null ? new UserUsage(0, 0, 0, 0) : usage;
    }

    /** device side: set up by the printer (or a test) */
    public void setCounter(UserEntry user, UserUsage usage) {
        usages.put(user.id, usage);
    }
}
