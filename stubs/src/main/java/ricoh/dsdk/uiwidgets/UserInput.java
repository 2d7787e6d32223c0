/*
 * Stand-in for the printer's on-screen keyboard widget. A prompt opens and waits for the typed
 * text (the device console's `type TEXT`); then the label, where one is given, shows the text and
 * the handler gets it.
 */
package ricoh.dsdk.uiwidgets;

import jp.co.ricoh.dsdk.panel.Container;
import jp.co.ricoh.dsdk.panel.Label;
import jp.co.ricoh.dsdk.panel.Text;
import jp.co.ricoh.dsdk.panel.event.ActionEvent;
import jp.co.ricoh.dsdk.panel.event.ActionListener;

public class UserInput {
    public interface Handler {
        void processInput(String input);
    }

    private static String prompt;
    private static Label promptLabel;
    private static Handler promptHandler;

    public static ActionListener actionListener(Container parent, final Text message,
            final boolean password, final Label label, final Handler handler) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                open(message, label.getText(), password, label, handler);
            }
        };
    }

    public static void getInput(Container parent, Text message, String initial, boolean password,
            Handler handler) {
        open(message, initial, password, null, handler);
    }

    private static synchronized void open(Text message, String initial, boolean password,
            Label label, Handler handler) {
        prompt = message + (password ? " (password)" : "") + " [" + initial + "]";
        promptLabel = label;
        promptHandler = handler;
    }

    /** The open prompt as the panel shows it, or null when none is open. */
    public static synchronized String getPrompt() {
        return prompt;
    }

    /** The person types text and presses OK: false when no prompt is open. */
    public static boolean answer(String text) {
        Label label;
        Handler handler;
        synchronized (UserInput.class) {
            if (prompt == null) {
                return false;
            }
            label = promptLabel;
            handler = promptHandler;
            prompt = null;
        }
        if (label != null) {
            label.setText(text);
        }
        handler.processInput(text);
        return true;
    }
}
