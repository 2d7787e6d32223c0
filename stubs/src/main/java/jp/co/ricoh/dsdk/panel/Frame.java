/*
 * Stand-in for the printer's SDK/J root frame: the panel area the device gives the Xlet. It keeps
 * the windows and dialogs it owns, front first.
 */
package jp.co.ricoh.dsdk.panel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Frame extends Container {
    private final List<Window> windows = new CopyOnWriteArrayList<Window>();

    public Frame(int width, int height) {
        setBounds(0, 0, width, height);
    }

    /** The owned windows, front first. */
    public List<Window> getWindows() {
        return windows;
    }

    void toFront(Window w) {
        windows.remove(w);
        windows.add(0, w);
    }

    public void dispose() {
        setVisible(false);
    }
}
