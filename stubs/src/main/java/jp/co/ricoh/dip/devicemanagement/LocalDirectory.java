/*
 * Stand-in for the printer's SDK/J address book (device management): the printer's one local address book, in
 * memory for the whole JVM: users and groups, group members, tag sets, the open user and a generation number
 * raised on each change. It prints each entry that it adds, sets or deletes.
 */
package jp.co.ricoh.dip.devicemanagement;

import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalDirectory {
    private static final List<DirectoryEntry> book = new ArrayList<DirectoryEntry>();
    static final Map<Integer, List<Integer>> members = new HashMap<Integer, List<Integer>>();
    static final Map<TagSet.TagSetType, TagSet> tagSets = new EnumMap<TagSet.TagSetType, TagSet>(TagSet.TagSetType.class);
    private static final Lock lock = new Lock();
    private static int nextId = 1;
    private static int generation = 1;
    private static int openUserId;

    static {
        for (TagSet.TagSetType type : TagSet.TagSetType.values()) {
            tagSets.put(type, new TagSet());
        }
    }

    public void open(PasswordAuthentication auth, int timeLimit, OpenMode mode) throws DeviceManagementException {
        lock.open(this, mode);
    }

    public void open(int timeLimit, OpenMode mode) throws DeviceManagementException {
        lock.open(this, mode);
    }

    public void close() {
        lock.close(this);
    }

    public String getGeneration() {
        return String.valueOf(generation);
    }

    public int getDirectoryCount(QueryByAttr[] queries) {
        return select(kind(queries), null).size();
    }

    public int getDirectoryCountWithAcl(QueryByAttr[] queries, QueryByAcl acl) {
        return getDirectoryCount(queries);
    }

    public DirectoryEntry[] getDirectoryEntries(int offset, int count, QueryByAttr[] queries, QueryByAttrValue[] values) {
        return page(select(kind(queries), values), offset, count, new DirectoryEntry[0]);
    }

    public UserEntry[] getUsers(int offset, int count) {
        return getUsers(offset, count, null);
    }

    public UserEntry[] getUsers(int offset, int count, QueryByAttrValue[] values) {
        return page(select(UserEntry.class, values), offset, count, new UserEntry[0]);
    }

    public UserEntry[] getUsersWithAcl(int offset, int count, QueryByAcl acl) {
        return getUsers(offset, count);
    }

    public UserEntry[] getUsersByName(String name) {
        QueryByAttrValue[] byName = { new QueryByAttrValue(QueryByAttrValueProp.VAL_NAME, name, QueryByAttrValueOption.OPTION_EXACT_MATCH) };
        return getUsers(0, book.size(), byName);
    }

    public UserEntry[] getUsersByLoginName(String loginName) {
        List<UserEntry> found = new ArrayList<UserEntry>();
        for (UserEntry user : select(UserEntry.class, null)) {
            if (loginName.equals(user.getLoginName())) {
                found.add(user);
            }
        }
        return page(found, 0, found.size(), new UserEntry[0]);
    }

    public UserEntry getOpenUser() {
        UserEntry[] open = page(resolve(Arrays.asList(openUserId)), 0, 1, new UserEntry[0]);
        return open.length == 0 ? null : open[0];
    }

    /** device side: set up by the printer (or a test) */
    public void setOpenUser(UserEntry user) {
        openUserId = user == null ? 0 : user.id;
    }

    public int getGroupCount() {
        return select(GroupEntry.class, null).size();
    }

    public GroupEntry[] getGroups(int offset, int count) {
        return getGroups(offset, count, null);
    }

    public GroupEntry[] getGroups(int offset, int count, QueryByAttrValue[] values) {
        return page(select(GroupEntry.class, values), offset, count, new GroupEntry[0]);
    }

    public TagSet.TagSetType[] getTagSetTypes() {
        return tagSets.keySet().toArray(new TagSet.TagSetType[0]);
    }

    public TagSet getTagSet(TagSet.TagSetType type) {
        return tagSets.get(type);
    }

    public UserEntry addUser(UserEntry user) {
        return (UserEntry) add(user);
    }

    public UserEntry setUser(UserEntry user) throws DeviceManagementException {
        return (UserEntry) set(user);
    }

    public void deleteUser(UserEntry user) throws DeviceManagementException {
        delete(user);
    }

    public GroupEntry addGroup(GroupEntry group) {
        return (GroupEntry) add(group);
    }

    public GroupEntry setGroup(GroupEntry group) throws DeviceManagementException {
        return (GroupEntry) set(group);
    }

    public void deleteGroup(GroupEntry group) throws DeviceManagementException {
        delete(group);
    }

    private static DirectoryEntry add(DirectoryEntry entry) {
        DirectoryEntry stored = entry.copy();
        stored.id = nextId++;
        book.add(stored);
        changed("added", stored);
        return stored.copy();
    }

    private static DirectoryEntry set(DirectoryEntry entry) throws DeviceManagementException {
        DirectoryEntry stored = entry.copy();
        book.set(indexOf(entry), stored);
        changed("set", stored);
        return stored.copy();
    }

    private static void delete(DirectoryEntry entry) throws DeviceManagementException {
        changed("deleted", book.remove(indexOf(entry)));
    }

    private static int indexOf(DirectoryEntry entry) throws DeviceManagementException {
        for (int i = 0; i < book.size(); i++) {
            if (book.get(i).id == entry.id) {
                return i;
            }
        }
        throw new DeviceManagementException("no entry " + entry.id + " in the address book", 2);
    }

    private static void changed(String what, DirectoryEntry entry) {
        generation++;
        System.out.println("[printer address book] " + what + (entry instanceof GroupEntry ? " group " : " user ") + entry);
    }

    private static Class<? extends DirectoryEntry> kind(QueryByAttr[] queries) {
        return Arrays.asList(queries).contains(QueryByAttr.NOTGROUP) ? UserEntry.class : DirectoryEntry.class;
    }

    /** The stored entries of the kind that match every value query, in the order they were added. */
    private static <T extends DirectoryEntry> List<T> select(Class<T> kind, QueryByAttrValue[] values) {
        List<T> found = new ArrayList<T>();
        for (DirectoryEntry entry : book) {
            if (kind.isInstance(entry) && (values == null || matchesAll(values, entry))) {
                found.add(kind.cast(entry));
            }
        }
        return found;
    }

    private static boolean matchesAll(QueryByAttrValue[] values, DirectoryEntry entry) {
        for (QueryByAttrValue value : values) {
            if (!value.matches(entry)) {
                return false;
            }
        }
        return true;
    }

    /** The stored entries with the given ids that are still in the book. */
    static List<DirectoryEntry> resolve(List<Integer> ids) {
        List<DirectoryEntry> found = new ArrayList<DirectoryEntry>();
        for (int id : ids) {
            for (DirectoryEntry entry : book) {
                if (entry.id == id) {
                    found.add(entry);
                }
            }
        }
        return found;
    }

    /** Copies of the entries from offset on, at most count of them; empty past the end. */
    static <T> T[] page(List<? extends DirectoryEntry> entries, int offset, int count, T[] none) {
        List<DirectoryEntry> slice = new ArrayList<DirectoryEntry>();
        for (int i = offset; i < entries.size() && i < offset + count; i++) {
            slice.add(entries.get(i).copy());
        }
        return slice.toArray(none);
    }
}
