/*
 * Covers badge login, registration and logout, then the servlet messages that recolour the job
 * window, change debug settings and destroy the Xlet. Each test boots, dismisses the start dialog
 * with OK, and usually reports a card reader through a servlet message before swiping. Badge
 * numbers not in the server's data take the registration path.
 */
package galrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import jp.co.ricoh.dsdk.panel.Button;
import jp.co.ricoh.dsdk.panel.Frame;
import jp.co.ricoh.dsdk.panel.Window;
import jp.co.ricoh.dsdk.system.SysEventManager;

/** Badges and logging out, the servlet's messages. */
public class BadgeAndServletTest extends PrinterTestBase {
    /**
     * Badge handling starts only after the servlet reports a card reader.
     */
    private void bootWithCardReader() throws Exception {
        printer.boot().press("OK");
        printer.run("send HAS_CARD_READER:true");
    }

    @Test
    public void knownBadgeLogsItsOwnerIn() throws Exception {
        printer.boot().press("OK");
        // The swipe prompt appears only once the card reader is reported.
        assertFalse(printer.shows("Please swipe your badge"));
        printer.run("send HAS_CARD_READER:true");
        assertTrue(printer.shows("Please swipe your badge"));
        printer.run("send BADGE_SWIPE:1001");
        assertTrue(printer.shows("Quarterly Report.pdf"));
    }

    @Test
    public void unknownBadgeIsRegisteredToTheUserWhoLogsIn() throws Exception {
        bootWithCardReader();
        // An unknown badge leads to registration; the credentials are entered on the registration
        // window, and the badge number is then stored with that user in the server's data.
        printer.run("send BADGE_SWIPE:2002");
        assertTrue(printer.shows("Please register your badge"));
        printer.press("Register Badge");
        // The registration window replaces the login window.
        assertFalse(printer.shows("Login"));
        printer.pressInputAfter("Username");
        printer.run("type bob");
        printer.pressInputAfter("Password");
        printer.run("type builder");
        printer.press("Register Badge");
        assertTrue(printer.shows("Site Plan.pdf"));
        assertTrue(printer.data().contains("\"badge\":\"2002\""));
    }

    @Test
    public void badgesFromLdapAreNotRegisteredHere() throws Exception {
        // With badges_from_ldap on, an unknown badge gives an error and no registration button.
        printer.editData("\"badges_from_ldap\": false", "\"badges_from_ldap\": true");
        bootWithCardReader();
        printer.run("send BADGE_SWIPE:2002");
        assertTrue(printer.shown().containsAll(Arrays.asList("Badge not found", "Please contact an administrator")));
        assertFalse(printer.shows("Register Badge"));
    }

    @Test
    public void unregisterBadgeInDebugMode() throws Exception {
        printer.set("debug=true");
        bootWithCardReader();
        printer.run("send BADGE_SWIPE:1001");
        // In debug mode the info window offers unregistering; pressing it clears the stored badge,
        // then disables and hides the button.
        printer.press(ReleaseJobsTest.INFO);
        Button unregister = printer.button("UnRegister Badge");
        unregister.press();
        assertTrue(printer.data().contains("\"badge\":\"\""));
        assertFalse(unregister.isEnabled());
        assertFalse(printer.shows("UnRegister Badge"));
    }

    @Test
    public void logoutByButtonOrSecondSwipe() throws Exception {
        bootWithCardReader();
        printer.run("send BADGE_SWIPE:1001");
        // A second swipe of the same badge logs the user out.
        printer.run("send BADGE_SWIPE:1001");
        assertTrue(printer.shows("Login"));
        assertFalse(printer.shows("Page"));

        printer.run("send BADGE_SWIPE:1001");
        // The logout button clears the user and the job list and hides this Xlet; a second press
        // with nobody logged in changes which Xlet is visible.
        printer.run("send LOGIN_LOGOUT_PRESSED:1");
        assertTrue(printer.shows("Login"));
        assertEquals("", xlet().getLoggedInUser());
        assertEquals(0, xlet().m_JobList.size());
        assertEquals(null, SysEventManager.getInstance().getVisibleXlet());
        printer.run("send LOGIN_LOGOUT_PRESSED:1");
        assertEquals("34104064", SysEventManager.getInstance().getVisibleXlet());
    }

    @Test
    public void servletMessages() throws Exception {
        printer.boot().press("OK");
        Window jobWindow = null;
        // The job window is the last window whose class is exactly Window, not a subclass.
        for (Window w : ((Frame) printer.console.getContext().getContainer()).getWindows()) {
            jobWindow = w.getClass() == Window.class ? w : jobWindow;
        }
        // Colour messages set the background from RGB, from HSB (0,1,1 is pure red) or from one
        // packed integer, where 255 sets only the blue byte.
        printer.run("send COLOR:10,20,30");
        assertEquals("10,20,30", jobWindow.getWindowBGColor().toString());
        printer.run("send COLORHSB:0,1,1");
        assertEquals("255,0,0", jobWindow.getWindowBGColor().toString());
        printer.run("send COLORSINGLE:255");
        assertEquals("0,0,255", jobWindow.getWindowBGColor().toString());

        printer.run("send DEBUG_SETTINGS:true");
        assertTrue(Settings.DEBUG);
        XletOnPrinter.output();
        printer.run("send PRINT_SETTINGS");
        // Printing the settings shows the authentication state as 0 at this point.
        assertTrue(XletOnPrinter.output().contains("[appSettings]AUTHENTICATION_STATE = 0"));
        printer.run("send COMMAND:refresh");
        assertTrue(XletOnPrinter.output().contains("[RicohXletPL] repaint"));

        printer.run("send XletState.DESTROYED");
        // The destroy message destroys the context and clears the panel.
        assertTrue(printer.console.getContext().isDestroyed());
        assertTrue(printer.shown().isEmpty());
        printer.console = null;
    }
}
