/*
 * Checks that AuthenticatedUser authenticates only a live user's record, and that users without a
 * home directory report none.
 */
package galrinix.authentication;

import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

/** The release server's answer to a login (by password or badge): only a live user's record authenticates. */
public class AuthenticatedUserTest {
    @BeforeClass
    public static void sdkVersion() {
        // Set before any test, as the printer helper does.
        System.setProperty("dsdk.dsdk.version", "4.0");
    }

    @Test
    public void answersThatAreNoLiveUserDoNotAuthenticate() {
        // In order: a failed-login record, JSON null, an empty array, an empty object.
        String[] answers = { "[{\"LoginFailed\":\"1\",\"expired\":\"0\",\"full_name\":\"EXAMPLE\\\\alice\"}]", "null", "[]", "{}" };
        for (String answer : answers) {
            assertFalse(answer, new AuthenticatedUser(answer, "").isAuthenticated());
        }
    }

    @Test
    public void aUserWithoutAHomeDirectoryHasNone() {
        // Covers both constructors: the bare name and the parsed record.
        assertFalse(new AuthenticatedUser("bob").hasHomeDirectory());
        assertFalse(new AuthenticatedUser("[{\"expired\":\"0\",\"full_name\":\"bob\"}]", "").hasHomeDirectory());
    }
}
