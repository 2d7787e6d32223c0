/*
 * Stand-in for the printer's SDK/J machine-state locks: the application-change lock and the
 * panel-release lock.
 */
package jp.co.ricoh.dsdk.system;

import jp.co.ricoh.dsdk.xlet.XletContext;

public class LockMachineState {
    private static final LockMachineState INSTANCE = new LockMachineState();
    private boolean appliChange;
    private boolean panelRelease;

    public static LockMachineState getInstance() {
        return INSTANCE;
    }

    public boolean isLockAppliChange() { return appliChange; }
    public void lockAppliChange(XletContext context) { appliChange = true; }
    public void unlockAppliChange(XletContext context) { appliChange = false; }

    public boolean isLockedPanelRelease() { return panelRelease; }
    public void lockPanelRelease(XletContext context) { panelRelease = true; }
    public void unlockPanelRelease(XletContext context) { panelRelease = false; }
}
