/*
 * Stand-in for the printer's SDK/J panel button: keeps its label, icon, shape, wink and action
 * listeners; press() is the touch of a finger (the device console's `press N`).
 */
package jp.co.ricoh.dsdk.panel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.ricoh.dsdk.panel.event.ActionEvent;
import jp.co.ricoh.dsdk.panel.event.ActionListener;

public class Button extends Component {
    public enum Shape { NONE }

    private Object label = "";
    private AttributeIcon icon;
    private boolean wink;
    private final List<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();

    public Button() {
    }

    public Button(String label) {
        this.label = label;
    }

    public Button(Text label) {
        this.label = label;
    }

    public Button(ImageIcon icon) {
        this.icon = new AttributeIcon();
        this.icon.setIcon(AttributeType.NONE, icon);
    }

    public Button(AttributeIcon icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabel(Text label) {
        this.label = label;
    }

    public String getLabel() {
        return String.valueOf(label);
    }

    public AttributeIcon getIcon() {
        return icon;
    }

    public void setShape(Shape shape) {
    }

    public void setWink(boolean wink) {
        this.wink = wink;
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(l);
    }

    /** A touch: the listeners run when the button is shown and enabled. */
    public boolean press() {
        if (!isVisible() || !isEnabled()) {
            return false;
        }
        for (ActionListener l : listeners) {
            l.actionPerformed(new ActionEvent(this));
        }
        return true;
    }
}
