/*
 * Boots the Xlet through the PrinterTestBase fixture, with the authentication mode chosen by a
 * setting before boot. The tests then check what the device reports: registered external login
 * modules, panel locks, the logged-in user and console lines. Output is drained before the step
 * under test, so each contains check sees only that step's lines.
 */
package galrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.co.ricoh.dsdk.auth.external.ExternalAuthManager;
import jp.co.ricoh.dsdk.system.LockMachineState;

/** FULL and EXTERNAL authentication, the life cycle and the device's authentication. */
public class AuthenticationModesTest extends PrinterTestBase {
    /**
     * Counts as locked only when both the application-change lock and the panel-release lock are
     * set.
     */
    private static boolean locked() {
        LockMachineState locks = LockMachineState.getInstance();
        return locks.isLockAppliChange() && locks.isLockedPanelRelease();
    }

    @Test
    public void fullAuthenticationLogsInThroughTheDevice() throws Exception {
        printer.set("auth_type=FULL").boot().press("OK");
        // In FULL mode, boot registers exactly one external login module, and destroy removes it.
        assertEquals(1, ExternalAuthManager.getExternalLoginModules().size());
        printer.login("alice", "rabbit");
        assertTrue(printer.shows("Login failed"));
        // A failed login leaves the panel locked.
        assertTrue(locked());
        XletOnPrinter.output();
        printer.login("alice", "wonderland");
        assertTrue(printer.shows("Quarterly Report.pdf"));
        assertFalse(LockMachineState.getInstance().isLockAppliChange());
        assertFalse(LockMachineState.getInstance().isLockedPanelRelease());
        // A successful login sends the user ID, with its domain prefix, to the servlet.
        assertTrue(XletOnPrinter.output().contains("[to servlet 34104065] {EXTERNAL_USERID=EXAMPLE\\alice}"));
        printer.run("send LOGIN_LOGOUT_PRESSED:1");
        assertTrue(printer.shows("Login"));
        // Logging out locks the panel again.
        assertTrue(locked());
        printer.run("destroy");
        assertEquals(0, ExternalAuthManager.getExternalLoginModules().size());
    }

    @Test
    public void externalAuthenticationFollowsThePrinter() throws Exception {
        printer.set("auth_type=EXTERNAL").boot().press("OK");
        assertTrue(printer.shows("Page"));
        // In EXTERNAL mode the job list follows the printer's own login: no tick boxes before,
        // five for the first page after, none after logout.
        assertEquals(0, printer.tickBoxes().size());
        printer.run("login alice");
        assertEquals(5, printer.tickBoxes().size());
        printer.run("logout");
        assertEquals(0, printer.tickBoxes().size());
        // The Xlet is kept before destroy, so the test can show that a later login no longer fills
        // its job list.
        RicohXlet destroyed = xlet();
        printer.run("destroy");
        printer.run("login alice");
        assertEquals(0, destroyed.m_JobList.size());
        printer.run("logout");
    }

    @Test
    public void servletNamesTheUserWhenThePrinterHasNoAuthenticator() throws Exception {
        // With the printer's authenticator off, the servlet's login and logout messages name the
        // user instead, and Refresh shows the result; the property is cleared in finally.
        System.setProperty("printer.authenticator", "off");
        try {
            printer.set("auth_type=EXTERNAL").boot().press("OK");
            printer.run("send EXTERNAL_LOGIN:alice");
            printer.press("Refresh");
            assertEquals(5, printer.tickBoxes().size());
            printer.run("send EXTERNAL_LOGOUT");
            printer.press("Refresh");
            assertEquals(0, printer.tickBoxes().size());
        } finally {
            System.clearProperty("printer.authenticator");
        }
    }

    @Test
    public void lifeCycle() throws Exception {
        printer.boot().press("OK");
        printer.login("alice", "wonderland");
        printer.press("Release All");
        // Pause logs the user out, closes the open Release All question and returns to the login
        // window.
        printer.run("pause");
        assertEquals("", xlet().getLoggedInUser());
        assertFalse(printer.shows("Are you sure you want to release all jobs?"));
        assertTrue(printer.shows("Login"));
        XletOnPrinter.output();
        printer.run("start");
        // Start asks the servlet about a card reader again, as at boot; resume does the same.
        assertTrue(XletOnPrinter.output().contains("[to servlet 34104065] HAS_CARD_READER"));

        printer.login("alice", "wonderland");
        printer.run("suspend");
        assertEquals("", xlet().getLoggedInUser());
        assertTrue(printer.shows("Login"));
        printer.run("resume");
        assertTrue(XletOnPrinter.output().contains("[to servlet 34104065] HAS_CARD_READER"));

        printer.run("destroy");
        // After destroy nothing is shown, and a badge swipe logs nobody in.
        assertTrue(printer.shown().isEmpty());
        printer.run("send BADGE_SWIPE:1001");
        assertEquals("", xlet().getLoggedInUser());
    }

    @Test
    public void deviceAuthenticationEventsAreLogged() throws Exception {
        XletOnPrinter.output();
        printer.boot();
        // Boot sets up the device authentication listener, whose lines carry this marker.
        assertTrue(XletOnPrinter.output().contains("#[AutTEST]# AuthListener setUp() called!"));
        printer.run("login alice");
        String logged = XletOnPrinter.output();
        assertTrue(logged.contains("#[AutTEST]# login success!"));
        assertTrue(logged.contains("#[AutTEST]# userName [alice]"));
        assertTrue(logged.contains("#[AutTEST]# userID [alice]"));
        printer.run("logout");
        assertTrue(XletOnPrinter.output().contains("#[AutTEST]# logout success!"));
        printer.run("quit");
        assertTrue(XletOnPrinter.output().contains("#[AutTEST]# AuthListener release() called!"));
        printer.run("login bob");
        printer.run("logout");
        // Once quit has released the listener, further logins and logouts log no marked lines.
        assertFalse(XletOnPrinter.output().contains("#[AutTEST]#"));
    }

    @Test
    public void theLoggedInUserOfThePrinter() throws Exception {
        printer.boot();
        // An empty string, not null, when no one is logged in.
        assertEquals("", Networking.getLoggedInUser());
        printer.run("login alice");
        assertEquals("alice", Networking.getLoggedInUser());
        printer.run("logout");
        assertEquals("", Networking.getLoggedInUser());
    }
}
