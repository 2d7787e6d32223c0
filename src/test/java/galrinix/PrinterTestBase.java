/*
 * Gives each subclass a fresh printer fixture in its own temporary folder, created before and
 * stopped after every test. xlet() reads the Xlet from the console, so tests call it after boot.
 */
package galrinix;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** A test on the stand-in printer: the release server stand-in starts before and stops after each test. */
public abstract class PrinterTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    XletOnPrinter printer;

    @Before
    public void startServer() throws Exception {
        printer = new XletOnPrinter(folder.getRoot());
    }

    @After
    public void stopPrinter() throws Exception {
        printer.stop();
    }

    RicohXlet xlet() {
        return (RicohXlet) printer.console.getXlet();
    }
}
