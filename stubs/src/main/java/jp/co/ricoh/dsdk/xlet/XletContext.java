/*
 * Stand-in for the printer's SDK/J Xlet context: gives the root frame as container (sized from the
 * panel's definitions), the Xlet's thread group and install path, and records notifyDestroyed.
 */
package jp.co.ricoh.dsdk.xlet;

import jp.co.ricoh.dsdk.core.manager.MachineDef;
import jp.co.ricoh.dsdk.panel.Container;
import jp.co.ricoh.dsdk.panel.Frame;

public class XletContext {
    private final Frame root = new Frame(Integer.parseInt(MachineDef.getValue("DispWidth")),
            Integer.parseInt(MachineDef.getValue("DispHeight")));
    private final ThreadGroup threadGroup = new ThreadGroup("xlet");
    private final String installedPath;
    private boolean destroyed;

    public XletContext(String installedPath) {
        this.installedPath = installedPath;
    }

    public Container getContainer() throws UnavailableContainerException {
        return root;
    }

    public Object getXletProperty(String key) {
        if ("jp.co.ricoh.dsdk.xlet.threadGroup".equals(key)) {
            return threadGroup;
        }
        if ("jp.co.ricoh.dsdk.xlet.installedPath".equals(key)) {
            return installedPath;
        }
        return null;
    }

    public void notifyDestroyed() {
        destroyed = true;
        System.out.println("[printer] the Xlet says it is destroyed");
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
