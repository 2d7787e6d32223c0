/*
 * Logs in with the panel keyboard and checks the job list the release server returns. Covered are
 * paging at five jobs per page, releasing and deleting selected or all jobs, server and connection
 * errors, and the info window. Server-side effects are checked in the printer's data file, and
 * console lines in the output drained just before the step.
 */
package galrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.List;
import java.util.TimeZone;

import org.json.simple.JSONValue;
import org.junit.Test;

import jp.co.ricoh.dsdk.panel.AttributeType;
import jp.co.ricoh.dsdk.panel.Button;

import galrinix.widgets.JobEntry;

import ricoh.dsdk.uiwidgets.UserInput;

/** Login, the job list and its buttons, server errors, the info window. */
public class ReleaseJobsTest extends PrinterTestBase {
    /**
     * Paging and info buttons show image names in angle brackets as their text;
     * BadgeAndServletTest uses INFO too.
     */
    static final String PREVIOUS = "<scroll_north_up.bmp>";
    static final String NEXT = "<scroll_south_up.bmp>";
    static final String INFO = "<Info-Icon_straight_slim.bmp>";

    private void aliceLogsIn() throws Exception {
        printer.boot().press("OK");
        printer.login("alice", "wonderland");
    }

    @Test
    public void loginWithTheKeyboardShowsTheUsersJobs() throws Exception {
        printer.boot().press("OK");
        printer.pressInputAfter("Username");
        // Pressing the input opens the keyboard prompt.
        assertNotNull(UserInput.getPrompt());
        printer.run("type alice");
        assertTrue(printer.shows("alice"));
        printer.pressInputAfter("Password");
        printer.run("type wonderland");
        // Ten asterisks for the ten characters typed.
        assertTrue(printer.shows("**********"));
        printer.press("Login");
        assertTrue(printer.shows("Quarterly Report.pdf"));
        // The first four texts are the page indicator: seven jobs at five per page make two pages.
        assertEquals("[Page, 1, Of, 2]", printer.shown().subList(0, 4).toString());
    }

    @Test
    public void wrongPasswordStaysOnTheLoginWindow() throws Exception {
        printer.boot().press("OK");
        printer.login("alice", "rabbit");
        assertTrue(printer.shows("Login failed"));
        assertTrue(printer.shows("Login"));
        assertFalse(printer.shows("Page"));
    }

    @Test
    public void reopenedPasswordKeyboardOpensEmptyNotWithTheAsterisks() throws Exception {
        printer.boot().press("OK");
        printer.pressInputAfter("Password");
        printer.run("type wonderland");
        printer.pressInputAfter("Password");
        // The reopened prompt ends with empty brackets: the keyboard starts blank rather than with
        // the masked value.
        assertTrue(UserInput.getPrompt(), UserInput.getPrompt().endsWith("[]"));
    }

    @Test
    public void usernameLongerThan25CharactersShowsItsFirst25() throws Exception {
        printer.boot().press("OK");
        printer.pressInputAfter("Username");
        printer.run("type abcdefghijklmnopqrstuvwxyz");
        // Of the 26 letters typed, the first 25 are shown.
        assertTrue(printer.shows("abcdefghijklmnopqrstuvwxy"));
    }

    @Test
    public void jobListPagesThroughTheJobs() throws Exception {
        aliceLogsIn();
        // Long names are cut to 30 characters and followed by an ellipsis.
        assertTrue(printer.shows("Annual Budget Forecast and Sta..."));
        assertEquals(5, printer.tickBoxes().size());
        // Previous is disabled on the first page, and Next on the last.
        assertFalse(printer.button(PREVIOUS).isEnabled());
        printer.press(NEXT);
        assertEquals("[Page, 2, Of, 2]", printer.shown().subList(0, 4).toString());
        assertEquals(2, printer.tickBoxes().size());
        assertTrue(printer.shows("Invoice 4711.pdf"));
        assertFalse(printer.button(NEXT).isEnabled());
        printer.press(PREVIOUS);
        assertTrue(printer.shows("Quarterly Report.pdf"));
    }

    @Test
    public void refreshKeepsTheOrderDropsGoneJobsAndAddsNewOnes() throws Exception {
        aliceLogsIn();
        printer.editData("\"job_num\": \"101\"", "\"job_num\": \"109\"");
        printer.press("Refresh");
        // 101 is gone; 109 (first on the server) comes after the jobs already listed
        assertFalse(printer.shows("Quarterly Report.pdf"));
        printer.press(NEXT);
        List<String> shown = printer.shown();
        // The job that was last before still precedes the new one, and an index above 0 shows it
        // is on this page.
        assertTrue(shown.indexOf("Invoice 4711.pdf") < shown.indexOf("Quarterly Report.pdf"));
        assertTrue(shown.indexOf("Invoice 4711.pdf") > 0);
    }

    @Test
    public void submittedTimeIsShiftedFromServerTimeToLocalTime() {
        // With the local zone two hours ahead of GMT, 23:30:00 becomes 01:30:00 on the next day;
        // the zone is reset in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        try {
            JobEntry job = new JobEntry(JSONValue.parse("{\"job_num\":\"1\",\"submitted\":\"2026-12-15 23:30:00\"}"));
            assertEquals("2026-12-16 01:30:00", job.getSubmitted());
        } finally {
            TimeZone.setDefault(null);
        }
    }

    @Test
    public void releaseSelectedJobs() throws Exception {
        aliceLogsIn();
        List<Button> boxes = printer.tickBoxes();
        boxes.get(0).press();
        boxes.get(2).press();
        // A selected tick box is shown inverted.
        assertEquals(AttributeType.INVERSE, boxes.get(0).getAttributeType());
        XletOnPrinter.output();
        printer.press("Release");
        // One Releasing text per selected job.
        assertEquals(2, count(printer.shown(), "Releasing"));
        String printed = XletOnPrinter.output();
        assertTrue(printed.contains("released job 101 \"Quarterly Report.pdf\" (3 pages) of alice to printer P-1"));
        assertTrue(printed.contains("released job 103"));
        // After refresh the two released jobs are gone; the five left fit on one page.
        printer.press("Refresh");
        assertFalse(printer.shows("Quarterly Report.pdf"));
        assertFalse(printer.shows("Meeting Notes.docx"));
        assertEquals("[Page, 1, Of, 1]", printer.shown().subList(0, 4).toString());
    }

    @Test
    public void releaseAllAsksYesOrNo() throws Exception {
        aliceLogsIn();
        printer.press("Release All");
        assertTrue(printer.shows("Are you sure you want to release all jobs?"));
        // No leaves every job on the server; Yes releases them and removes this user's jobs from
        // the data.
        printer.press("No");
        assertFalse(printer.shows("Are you sure you want to release all jobs?"));
        assertTrue(printer.data().contains("\"101\""));
        printer.press("Release All");
        printer.press("Yes");
        assertEquals(5, count(printer.shown(), "Releasing"));
        assertFalse(printer.data().contains("\"owner\":\"alice\""));
    }

    @Test
    public void deleteSelectedJobs() throws Exception {
        aliceLogsIn();
        printer.tickBoxes().get(1).press();
        printer.press("Delete");
        // Only the ticked job is deleted; the others stay on the server.
        assertEquals(1, count(printer.shown(), "Deleting"));
        assertFalse(printer.data().contains("\"102\""));
        assertTrue(printer.data().contains("\"101\""));
    }

    @Test
    public void deleteAllEmptiesTheList() throws Exception {
        aliceLogsIn();
        printer.press("Delete All");
        printer.press("Yes");
        printer.press("Refresh");
        assertEquals(0, printer.tickBoxes().size());
        assertEquals("[Page, 0, Of, 0]", printer.shown().subList(0, 4).toString());
        // Only the logged-in user's jobs go; jobs of other owners remain.
        assertTrue(printer.data().contains("\"owner\":\"bob\""));
    }

    @Test
    public void serverErrorsOpenTheErrorDialog() throws Exception {
        // A wrong auth token makes the server answer with an error that the dialog shows by name.
        printer.set("auth_token=wrong").boot().press("OK");
        printer.login("alice", "wonderland");
        assertTrue(printer.shown().containsAll(java.util.Arrays.asList("Invalid_Token", "Please contact your administrator")));
        printer.press("OK");
        assertFalse(printer.shows("Invalid_Token"));
        printer.stop();

        int closedPort;
        // Port 0 takes a free port; closing the socket leaves nothing listening there, so the
        // connection fails.
        ServerSocket socket = new ServerSocket(0);
        closedPort = socket.getLocalPort();
        socket.close();
        // Each restart uses a new folder, so its settings and data start fresh.
        printer = new XletOnPrinter(folder.newFolder());
        printer.set("server_name=http://localhost:" + closedPort).boot();
        assertTrue(printer.shows("Error Connecting to http://localhost:" + closedPort));
        printer.stop();

        printer = new XletOnPrinter(folder.newFolder());
        // A wrong path on the running server gives Invalid_Request rather than a connection error.
        printer.set("server_name=http://localhost:" + printer.server.getPort() + "/elsewhere").boot();
        assertTrue(printer.shows("Invalid_Request"));
    }

    @Test
    public void infoWindowShowsServerVersionsAndUser() throws Exception {
        aliceLogsIn();
        printer.press(INFO);
        List<String> shown = printer.shown();
        assertTrue(shown.contains("Server: http://localhost:" + printer.server.getPort()));
        assertTrue(shown.contains("App Version: 1.0"));
        assertTrue(shown.contains("Server Version: 2.4.1"));
        // The current user is shown with the domain prefix; UnRegister Badge stays hidden outside
        // debug mode.
        assertTrue(shown.contains("Current User: EXAMPLE\\alice"));
        assertFalse(shown.contains("UnRegister Badge"));
        printer.press("Close");
        assertFalse(printer.shows("Current User: EXAMPLE\\alice"));
    }

    /**
     * Counts exact, case-sensitive matches.
     */
    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) {
            n += t.equals(text) ? 1 : 0;
        }
        return n;
    }
}
