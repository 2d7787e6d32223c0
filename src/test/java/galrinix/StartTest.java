/*
 * Checks start-up failures, the first start and the panel layout rules read from system
 * properties. Unlike PrinterTestBase, each test makes its own printer, and teardown stops it only
 * if one was made. Name prefixes fix the run order.
 */
package galrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import jp.co.ricoh.dsdk.xlet.XletStateChangeException;

import stubs.DeviceConsole;

/** Start and settings, panel layout. Networking keeps settings in statics: the failures run first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private XletOnPrinter printer;

    @After
    public void stop() throws Exception {
        // Skipped when a test created no printer.
        if (printer != null) {
            printer.stop();
        }
    }

    @Test
    public void a_initFailsWithoutAppConfigOrPrinterId() throws Exception {
        printer = new XletOnPrinter(folder.getRoot());
        try {
            // A console booted on an empty folder has no app.config and must refuse to start.
            new DeviceConsole(folder.newFolder().getPath()).boot();
            fail("started without app.config");
        } catch (XletStateChangeException expected) {
        }
        // Without printer_id, boot fails with a message that starts by naming it.
        printer.config.remove("printer_id");
        try {
            printer.boot();
            fail("started without printer_id");
        } catch (XletStateChangeException expected) {
            assertTrue(expected.getMessage().startsWith("Printer ID is not set"));
        }
    }

    @Test
    public void b_startShowsLoginWindowAndAsksForCardReader() throws Exception {
        printer = new XletOnPrinter(folder.getRoot());
        printer.config.put("", null);
        XletOnPrinter.output();
        printer.boot();
        assertTrue(XletOnPrinter.output().contains("[to servlet 34104065] HAS_CARD_READER"));
        // Boot stores the server's version in a static Settings field.
        assertEquals("2.4.1", Settings.SERVER_VERSION);
        // the release server stand-in refuses the licence, and the Xlet says so
        assertTrue(printer.shows("License_Refused"));
        printer.press("OK");
        // After the dialog, the login window shows the labels, the empty inputs, the button and
        // the header image.
        assertEquals("[Username, , Password, , Login, <PLHeader_800x94.bmp>]", printer.shown().toString());
    }

    @Test
    public void c_panelRulesFollowThePanel() throws Exception {
        // A WVGA panel 480 high gives the 800-wide header, 94 high, and five jobs per page.
        System.setProperty("machine.PanelMode", "WVGA");
        System.setProperty("machine.DispHeight", "480");
        assertEquals("PLHeader_800x94.bmp", Settings.getHeaderIcon());
        assertEquals(94, Settings.getHeaderHeight());
        assertEquals(120, Settings.getButtonWidth());
        assertEquals(40, Settings.getRightMargin());
        assertEquals(4, Settings.getPadding());
        assertEquals(5, Settings.getNumberPerPage());

        // A VGA panel 300 high gives the smaller header, narrower buttons and four jobs per page.
        System.setProperty("machine.PanelMode", "VGA");
        System.setProperty("machine.DispHeight", "300");
        assertEquals("PLHeader_480x35.bmp", Settings.getHeaderIcon());
        assertEquals(35, Settings.getHeaderHeight());
        assertEquals(80, Settings.getButtonWidth());
        assertEquals(25, Settings.getRightMargin());
        assertEquals(2, Settings.getPadding());
        assertEquals(4, Settings.getNumberPerPage());
        // Cleared, so later tests see no panel properties.
        System.clearProperty("machine.PanelMode");
        System.clearProperty("machine.DispHeight");
    }
}
