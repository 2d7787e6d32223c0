/*
 * Wraps the JDK's standard Base64 encoder so callers get padded text for a byte array in one
 * static call.
 */
package galrinix.tools;

/**
 * Base64 encoding of the values the Xlet sends to the server.
 */
public class CustomBase64
{
    /**
     * Encodes the bytes with the standard Base64 alphabet, padded with '='.
     */
    public static String encodeBytes(byte[] source)
    {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
