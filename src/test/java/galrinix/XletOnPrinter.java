/*
 * Runs the Xlet the way a printer would, through a DeviceConsole, next to a ReleaseServer that
 * serves this instance's own copy of the sample data. The constructor starts the server and fills
 * in default app.config settings. set() overrides them, and boot() writes app.config into dir and
 * starts the console, so settings take effect only if set before boot. After boot, shown, press,
 * pressInputAfter and login read and act on the console's visible components, and editData changes
 * what the server serves. stop() destroys the Xlet and stops the server. All instances share one
 * capture of System.out, read through output().
 */
package galrinix;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.ricoh.dsdk.panel.AttributeType;
import jp.co.ricoh.dsdk.panel.Button;
import jp.co.ricoh.dsdk.panel.Component;
import jp.co.ricoh.dsdk.panel.Label;

import stubs.DeviceConsole;
import stubs.ReleaseServer;

/**
 * Test helper: the Xlet on the stand-in printer, driven as the device console drives it, beside
 * the release server stand-in on a free loopback port with its own copy of the sample data.
 */
class XletOnPrinter {
    /**
     * Everything printed since the last output() call, shared by all instances and threads; every
     * access synchronizes on it.
     */
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();

    static {
        // Set once, when the class loads, so it is in place before any printer boots.
        System.setProperty("dsdk.dsdk.version", "4.0");
        final PrintStream console = System.out;
        // Tees standard output byte by byte to the real console and to OUTPUT. The lock keeps a
        // write from landing between output()'s read and its reset.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                synchronized (OUTPUT) {
                    OUTPUT.write(b);
                }
            }
        }, true));
    }

    final File dir;
    final File data;
    final ReleaseServer server;
    /**
     * Insertion order is kept, so app.config lines come out in constructor order. A key set again
     * keeps its place, and a new key goes last.
     */
    final Map<String, String> config = new LinkedHashMap<String, String>();
    /**
     * Null until boot() succeeds; stop() checks for this, so a failed boot still lets the server
     * be stopped.
     */
    DeviceConsole console;

    /** A release server with the sample data, and app.config pointing at it over HTTP. */
    XletOnPrinter(File dir) throws Exception {
        this(dir, null, null);
    }

    XletOnPrinter(File dir, File keystore, String storePassword) throws Exception {
        this.dir = dir;
        data = new File(dir, "release-data.json");
        // Files.copy refuses an existing target, so dir must be new for each instance. Edits made
        // by editData touch only this copy, never the file under stubs.
        Files.copy(new File("stubs/release-data.json").toPath(), data.toPath());
        // A null keystore goes with the http scheme in server_name below; a keystore goes with
        // https.
        server = ReleaseServer.start(0, data, keystore, storePassword);
        config.put("server_name", (keystore == null ? "http" : "https") + "://localhost:" + server.getPort());
        config.put("printer_id", "P-1");
        config.put("auth_type", "SELF");
        config.put("auth_token", "standin-token");
        config.put("version", "1.0");
        config.put("allow_unsigned_certs", "false");
        config.put("machine_user", "admin");
        // An empty value is still written as machine_pass=; only a null value drops the "=".
        config.put("machine_pass", "");
        config.put("debug", "false");
    }

    /** Settings for app.config, as key=value lines. */
    XletOnPrinter set(String... settings) {
        for (String s : settings) {
            // Limit 2 keeps later "=" in the value: "a=b=c" sets key a to "b=c".
            String[] kv = s.split("=", 2);
            config.put(kv[0], kv[1]);
        }
        return this;
    }

    /** The printer loads the Xlet: initXlet, startXlet. A setting without a value is a line of its own. */
    XletOnPrinter boot() throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : config.entrySet()) {
            text.append(e.getKey()).append(e.getValue() == null ? "" : "=" + e.getValue()).append('\n');
        }
        // Overwrites any earlier app.config, so booting again picks up settings made since.
        Files.write(new File(dir, "app.config").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        DeviceConsole started = new DeviceConsole(dir.getPath());
        started.boot();
        // Assigned only after boot() returns, so console stays null if boot throws.
        console = started;
        return this;
    }

    void run(String command) throws Exception {
        console.execute(command);
    }

    /** The texts the panel shows: labels and button labels, front window first. */
    List<String> shown() {
        List<String> texts = new ArrayList<String>();
        for (Component c : console.visibleComponents()) {
            texts.add(text(c));
        }
        return texts;
    }

    /** A label's text; a button's label, or its icon as <name.bmp>. */
    private static String text(Component c) {
        if (!(c instanceof Button)) {
            return ((Label) c).getText();
        }
        Button b = (Button) c;
        // A button with no label but an icon reads as <icon name>. One with neither reads as "",
        // which tickBoxes relies on.
        return b.getLabel().isEmpty() && b.getIcon() != null ? "<" + b.getIcon().getIcon(AttributeType.NONE) + ">" : b.getLabel();
    }

    boolean shows(String text) {
        // Matches a whole text exactly, not a substring.
        return shown().contains(text);
    }

    /** The first shown button with that label. */
    Button button(String label) {
        for (Component c : console.visibleComponents()) {
            if (c instanceof Button && text(c).equals(label)) {
                return (Button) c;
            }
        }
        // fail throws, so the return below is never reached. The message lists what is shown, to
        // help find a wrong label.
        fail("no button " + label + " on " + shown());
        return null;
    }

    void press(String label) {
        // Fails the test when press() returns false.
        assertTrue(label + " can be pressed", button(label).press());
    }

    /** The input button that comes next after a label (Username, Password). */
    void pressInputAfter(String label) {
        boolean found = false;
        for (Component c : console.visibleComponents()) {
            // Walks the components in visible order. After the first label with this text, the
            // first later Button is pressed; any labels in between are skipped.
            if (!found && c instanceof Label && ((Label) c).getText().equals(label)) {
                found = true;
            } else if (found && c instanceof Button) {
                assertTrue(((Button) c).press());
                return;
            }
        }
        fail("no " + label + " on " + shown());
    }

    /** The tick boxes of the shown job rows, top first. */
    List<Button> tickBoxes() {
        List<Button> boxes = new ArrayList<Button>();
        for (Component c : console.visibleComponents()) {
            // A tick box is taken to be any button whose text is empty (no label and no icon), so
            // any other such button would be counted too.
            if (c instanceof Button && text(c).isEmpty()) {
                boxes.add((Button) c);
            }
        }
        return boxes;
    }

    void login(String user, String password) throws Exception {
        pressInputAfter("Username");
        // Each value is typed with the console's type command, right after its input button is
        // pressed.
        run("type " + user);
        pressInputAfter("Password");
        run("type " + password);
        press("Login");
    }

    String data() throws IOException {
        return new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
    }

    void editData(String from, String to) throws IOException {
        String text = data();
        // Fails, with the missing text as the message, instead of leaving the data unchanged.
        // replace then changes every occurrence.
        assertTrue(from, text.contains(from));
        Files.write(data.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** What was printed since the last call. */
    static String output() {
        synchronized (OUTPUT) {
            String text = new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8);
            // Cleared, so the next call returns only newer output.
            OUTPUT.reset();
            return text;
        }
    }

    void stop() throws Exception {
        if (console != null) {
            // The Xlet is destroyed before its server stops.
            console.execute("destroy");
        }
        server.stop();
    }
}
