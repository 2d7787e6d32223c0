/*
 * Stand-in for the printer's SDK/J panel container: keeps its children in order. The list stands
 * the Xlet's job-list thread changing it while the device console prints it.
 */
package jp.co.ricoh.dsdk.panel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Container extends Component {
    private final List<Component> children = new CopyOnWriteArrayList<Component>();

    public void add(Component c) {
        children.add(c);
        c.parent = this;
    }

    public void remove(Component c) {
        children.remove(c);
    }

    public void removeAll() {
        children.clear();
    }

    public List<Component> getComponents() {
        return children;
    }
}
