/*
 * Stand-in for the printer's SDK/J panel text: a message key looked up in the Xlet's message
 * resource (messages.properties at the root of its classes); a key without a message is shown as
 * it is. addReplace puts a value where the message has a token.
 */
package jp.co.ricoh.dsdk.panel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Text {
    private String key;
    private final Map<String, String> replacements = new LinkedHashMap<String, String>();

    public Text(String key) {
        this.key = key;
    }

    public void addReplace(String token, String value) {
        replacements.put(token, String.valueOf(value));
    }

    public void setText(String key) {
        this.key = key;
    }

    public String toString() {
        String message = key;
        try {
            message = ResourceBundle.getBundle("messages").getString(key);
        } catch (MissingResourceException e) {
            // no message for this key: the key itself is shown
        }
        for (Map.Entry<String, String> r : replacements.entrySet()) {
            message = message.replace(r.getKey(), r.getValue());
        }
        return message;
    }
}
