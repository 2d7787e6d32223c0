/*
 * Stand-in for the printer's SDK/J address book (device management): a group, whose members (users and
 * groups) the address book keeps.
 */
package jp.co.ricoh.dip.devicemanagement;

import java.util.ArrayList;
import java.util.List;

public class GroupEntry extends DirectoryEntry {

    public int getDirectoryCount() {
        return LocalDirectory.resolve(memberIds()).size();
    }

    public DirectoryEntry[] getDirectoryEntries(int offset, int count) {
        return LocalDirectory.page(LocalDirectory.resolve(memberIds()), offset, count, new DirectoryEntry[0]);
    }

    /** device side: set up by the printer (or a test) */
    public void addMember(DirectoryEntry member) {
        memberIds().add(member.id);
    }

    private List<Integer> memberIds() {
        List<Integer> ids = LocalDirectory.members.get(id);
        if (ids == null) {
            ids = new ArrayList<Integer>();
            LocalDirectory.members.put(id, ids);
        }
        return ids;
    }

    public String toString() {
        return id + " " + getName() + ": " + getDirectoryCount() + " members";
    }
}
