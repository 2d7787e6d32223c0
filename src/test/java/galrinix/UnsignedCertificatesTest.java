/*
 * Checks that the Xlet reaches an HTTPS release server with a self-signed certificate only when
 * allow_unsigned_certs is true. It runs keytool from the running JVM's own home to write a PKCS12
 * keystore holding an RSA key pair for CN=localhost, and each helper hands that keystore to its
 * server. The refusing boot has to run before the accepting one.
 */
package galrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A release server with a self-signed certificate, over HTTPS. */
public class UnsignedCertificatesTest {
    /**
     * Gives each test a fresh folder, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void selfSignedServerOnlyWithAllowUnsignedCerts() throws Exception {
        File keystore = new File(folder.getRoot(), "standin.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", "changeit", "-keypass",
                "changeit").start();
        // Exit code 0 means the keystore was written; otherwise the test stops here, before a
        // server is started without it.
        assertEquals(0, keytool.waitFor());

        // refused first: trusting every certificate holds for the rest of the JVM's life
        XletOnPrinter printer = new XletOnPrinter(folder.newFolder(), keystore, "changeit");
        printer.boot();
        // The message carries the port the server actually bound, so it is read from the server,
        // not fixed.
        assertTrue(printer.shows("Error Connecting to https://localhost:" + printer.server.getPort()));
        printer.stop();

        // A new folder gives this printer its own copy of the data and its own server.
        printer = new XletOnPrinter(folder.newFolder(), keystore, "changeit");
        printer.set("allow_unsigned_certs=true").boot();
        printer.press("OK");
        printer.login("alice", "wonderland");
        assertTrue(printer.shows("Quarterly Report.pdf"));
        printer.press(ReleaseJobsTest.INFO);
        assertTrue(printer.shows("Server Version: 2.4.1"));
        printer.stop();
    }
}
