/*
 * Stand-in for the printer's SDK/J address book (device management): a tag with a label and the users it holds.
 */
package jp.co.ricoh.dip.devicemanagement;

import java.util.ArrayList;
import java.util.List;

public class Tag {
    private final String label;
    final List<Integer> userIds = new ArrayList<Integer>();

    Tag(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getUserCount() {
        return LocalDirectory.resolve(userIds).size();
    }

    public UserEntry[] getUsers(int offset, int count) {
        return LocalDirectory.page(LocalDirectory.resolve(userIds), offset, count, new UserEntry[0]);
    }

    /** device side: set up by the printer (or a test) */
    public void addUser(UserEntry user) {
        userIds.add(user.id);
    }
}
