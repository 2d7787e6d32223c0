/*
 * Exercises AddressEngine against the device's local address book. Each test connects, adds
 * entries through the engine, then runs one of the engine's queries; the query fills the engine's
 * current user or group list, which getEntry, getAttributes and the count methods read by index.
 * Index-based changes and deletions therefore depend on the query run just before them. Where
 * other tests' entries may also be listed, only membership is checked; narrower queries must
 * return exact lists.
 */
package galrinix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ricoh.dip.devicemanagement.DeviceConfiguration;
import jp.co.ricoh.dip.devicemanagement.DeviceManagementService;
import jp.co.ricoh.dip.devicemanagement.GroupEntry;
import jp.co.ricoh.dip.devicemanagement.LocalDirectory;
import jp.co.ricoh.dip.devicemanagement.OpenMode;
import jp.co.ricoh.dip.devicemanagement.TagSet;
import jp.co.ricoh.dip.devicemanagement.UserEntry;
import jp.co.ricoh.dip.devicemanagement.UserRestrictEntry;
import jp.co.ricoh.dip.devicemanagement.UserUsage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import galrinix.authentication.AuthenticatedUser;

/**
 * The printer's address book lives for the whole JVM, so each test uses names of its own.
 */
public class AddressEngineTest {
    /**
     * Fresh folder per test; only the login test uses it, as the printer's directory.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AddressEngine engine;

    @BeforeClass
    public static void sdkVersion() {
        // Set once, before any test creates an engine.
        System.setProperty("dsdk.dsdk.version", "4.0");
    }

    @Before
    public void connectAsLoginUser() throws Exception {
        engine = new AddressEngine();
        // Each test works on this connection, made with "[me]" and a null second argument.
        assertTrue(engine.connectTo("[me]", null));
    }

    @Test
    public void listsAndChangesTheAddressBook() throws Exception {
        // Device handles are taken directly, so the test can set up tags, the open user, counters
        // and LDAP settings that the engine only reads.
        LocalDirectory device = DeviceManagementService.createLocal("test").getLocalDirectory();
        DeviceConfiguration config = DeviceManagementService.createLocal("test").getDeviceConfiguration();
        engine.addEntry(user("alison", "Alison Book", "alice@example.com"));
        // Relies on addEntry leaving the new entry at index 0 of the engine's current list.
        UserEntry alice = engine.getEntry(0);
        device.getTagSet(TagSet.TagSetType.TITLE).addTag("Sales").addUser(alice);
        device.setOpenUser(alice);

        // Full listings may hold other tests' entries, so only membership is checked; the narrower
        // queries that follow must return this user alone.
        engine.getUsers();
        assertTrue(userNames().contains("Alison Book"));
        engine.getUsersWithAcl("READ");
        assertTrue(userNames().contains("Alison Book"));
        engine.getTagEntries();
        assertEquals(Arrays.asList("Alison Book"), userNames());
        engine.getOpenUser();
        assertEquals(Arrays.asList("Alison Book"), userNames());
        engine.getUsersByName("Alison Book");
        assertEquals(Arrays.asList("Alison Book"), userNames());
        engine.getDirectoryEntries("Alison Book");
        assertEquals(Arrays.asList("Alison Book"), userNames());
        engine.getUsersByLoginName("alison");
        // Attributes come back as login name, display name and mail address, in that order.
        assertArrayEquals(new String[] { "alison", "Alison Book", "alice@example.com" }, engine.getAttributes(0));

        UserEntry changed = engine.getEntry(0);
        changed.setMailAddress("alice@example.org");
        // The change is written back by index; the exact-name query then reloads the list, so the
        // assertion reads the stored value, not the edited object.
        engine.modifyEntry(0, changed);
        engine.getUsersQ("Alison Book");
        assertEquals("alice@example.org", engine.getAttributes(0)[2]);

        // The restriction, counter, LDAP name and tag are each looked up from the user entry; the
        // counter's four values return as an int array in the order given to UserUsage.
        engine.modifyRestriction(alice, new UserRestrictEntry(true));
        assertTrue(engine.getUserRestriction(alice).isCopyFull());
        config.getCounter().setCounter(alice, new UserUsage(1, 2, 3, 4));
        assertArrayEquals(new int[] { 1, 2, 3, 4 }, engine.getCounter(alice));
        // The LDAP name the engine reports for the user is the display name of setting 1.
        config.getExternalDirectory().getLdapSetting(1).setDispName("Head office");
        assertEquals("Head office", engine.getLdap(alice));
        assertEquals("Sales", engine.getTag(alice));

        GroupEntry team = addGroup("Sales Team");
        team.setName("Sales Crew");
        // The group just added sits at getGroupEntryCount() - 1, the index modifyGroupEntry is
        // given.
        engine.modifyGroupEntry(engine.getGroupEntryCount() - 1, team);
        engine.getGroups();
        assertTrue(groupNames().contains("Sales Crew"));
        assertFalse(groupNames().contains("Sales Team"));
        engine.getGroupsQ("Sales Crew");
        // For a group only the name slot is filled; the first and third attributes are empty
        // strings.
        assertArrayEquals(new String[] { "", "Sales Crew", "" }, engine.getGroupAttributes(0));
        // Index 0 is the one group the exact query found; repeating the query proves it is gone.
        engine.deleteGroupEntry(0);
        engine.getGroupsQ("Sales Crew");
        assertEquals(0, engine.getGroupEntryCount());

        engine.getUsersByLoginName("alison");
        // A query first puts the user at index 0; a second query afterwards proves the deletion.
        engine.deleteEntry(0);
        engine.getUsersByLoginName("alison");
        assertEquals(0, engine.getEntryCount());
    }

    @Test
    public void loginWritesTheUserIntoTheAddressBookAsCurrentUser() throws Exception {
        XletOnPrinter printer = new XletOnPrinter(folder.getRoot());
        try {
            printer.boot().press("OK");
            printer.login("bob", "builder");
            // After the first user's login, no Current_User entry exists, so that login wrote
            // none.
            engine.getUsersByLoginName("Current_User");
            assertEquals(0, engine.getEntryCount());

            printer.run("send LOGIN_LOGOUT_PRESSED:1");
            // Discards what was printed so far, so the later contains check sees only the second
            // login's lines.
            XletOnPrinter.output();
            printer.login("alice", "wonderland");
            engine.getUsersByLoginName("Current_User");
            // The Current_User entry carries the logged-in user's name in the display-name slot
            // and the mail address from the server's data.
            assertArrayEquals(new String[] { "Current_User", "alice", "alice@example.com" }, engine.getAttributes(0));
            assertTrue(XletOnPrinter.output().contains("folder=SMB \\\\files\\users\\alice"));

            printer.run("send LOGIN_LOGOUT_PRESSED:1");
            // Changing the server's data and logging in again updates the single Current_User
            // entry in place: the count stays 1 and the new mail address is stored.
            printer.editData("alice@example.com", "alice@example.org");
            printer.login("alice", "wonderland");
            engine.getUsersByLoginName("Current_User");
            assertEquals(1, engine.getEntryCount());
            assertEquals("alice@example.org", engine.getAttributes(0)[2]);
        } finally {
            printer.stop();
        }
    }

    @Test
    public void currentUserNotWrittenWhileTheAddressBookIsLockedIsReported() throws Exception {
        LocalDirectory other = DeviceManagementService.createLocal("other").getLocalDirectory();
        // A second handle holds an exclusive lock, so the engine cannot write the book.
        other.open(1800, OpenMode.EXCLUSIVE_LOCK);
        try {
            // The failed write is reported by a false return, not an exception.
            assertFalse(engine.UpdateCurrentUser(new AuthenticatedUser("carol")));
        } finally {
            // Closed in finally, so the lock is released even when the assertion fails.
            other.close();
        }
    }

    @Test
    public void listsEveryUserPastTwentyPerPage() throws Exception {
        List<String> added = new ArrayList<String>();
        // 45 users fill pages of 20, 20 and 5, so both full listings must walk all three pages.
        for (int i = 0; i < 45; i++) {
            engine.addEntry(user("page" + i, "Page " + i, null));
            added.add("Page " + i);
        }

        engine.getUsers();
        assertTrue(userNames().containsAll(added));
        engine.getUsersWithAcl("READ");
        assertTrue(userNames().containsAll(added));
        // the directory query filters each page by name, so the last user is found on a later page
        engine.getDirectoryEntries("Page 44");
        assertEquals(Arrays.asList("Page 44"), userNames());
    }

    @Test
    public void exactNameQueryMatchesTheWholeName() throws Exception {
        // Names that differ only by a suffix or by case show that the exact query neither matches
        // prefixes nor ignores case.
        engine.addEntry(user(null, "Ann", null));
        engine.addEntry(user(null, "Anna", null));
        engine.addEntry(user(null, "ann", null));
        addGroup("Ops");
        addGroup("Ops Night");

        engine.getUsersQ("Ann");
        assertEquals(Arrays.asList("Ann"), userNames());
        engine.getGroupsQ("Ops");
        assertEquals(Arrays.asList("Ops"), groupNames());
    }

    @Test
    public void groupMembersKeepUsersAndLeaveNestedGroupsOut() throws Exception {
        GroupEntry staff = addGroup("Staff");
        GroupEntry leads = addGroup("Staff Leads");
        List<String> users = new ArrayList<String>();
        // 25 users are added, with the nested group inserted after index 10; the listing must
        // return exactly the 25 users in insertion order, with the group left out.
        for (int i = 0; i < 25; i++) {
            engine.addEntry(user(null, "Member " + i, null));
            staff.addMember(engine.getEntry(i));
            users.add("Member " + i);
            if (i == 10) {
                staff.addMember(leads);
            }
        }

        engine.getGroupUser(staff);
        assertEquals(users, userNames());
    }

    @Test
    public void restrictionIsSetOnlyWhereALoginNameExists() throws Exception {
        // Entries with a login name, a null one and an empty one; the restriction is stored only
        // for the first, so null and empty are treated alike.
        engine.addEntry(user("rita", "Rita", null));
        engine.addEntry(user(null, "No Login", null));
        engine.addEntry(user("", "Empty Login", null));
        for (int i = 0; i < 3; i++) {
            engine.modifyRestriction(engine.getEntry(i), new UserRestrictEntry(true));
        }

        assertTrue(engine.getUserRestriction(engine.getEntry(0)).isCopyFull());
        assertNull(engine.getUserRestriction(engine.getEntry(1)));
        assertNull(engine.getUserRestriction(engine.getEntry(2)));
    }

    @Test
    public void connectWithNullsKeepsThePreviousUser() throws Exception {
        // A connect with both arguments null still succeeds and keeps the user from the set-up.
        assertTrue(engine.connectTo(null, null));

        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is captured with autoflush so the engine's trace line reaches the buffer;
        // System.out is restored in finally.
        System.setOut(new PrintStream(out, true));
        try {
            engine.getUsers();
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString().contains("--- Login User open()"));
    }

    /**
     * Passes null or empty values through unchanged, which the restriction test depends on.
     */
    private static UserEntry user(String loginName, String name, String mail) {
        UserEntry user = new UserEntry();
        user.setLoginName(loginName);
        user.setName(name);
        user.setMailAddress(mail);
        return user;
    }

    /**
     * Returns the group the engine holds at the last index rather than the local object, so later
     * changes apply to the stored group.
     */
    private GroupEntry addGroup(String name) throws Exception {
        GroupEntry group = new GroupEntry();
        group.setName(name);
        engine.addGroupEntry(group);
        return engine.getGroupEntry(engine.getGroupEntryCount() - 1);
    }

    /**
     * Display names from whatever the last query loaded, in list order.
     */
    private List<String> userNames() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < engine.getEntryCount(); i++) {
            names.add(engine.getEntry(i).getName());
        }
        return names;
    }

    private List<String> groupNames() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < engine.getGroupEntryCount(); i++) {
            names.add(engine.getGroupEntry(i).getName());
        }
        return names;
    }
}
