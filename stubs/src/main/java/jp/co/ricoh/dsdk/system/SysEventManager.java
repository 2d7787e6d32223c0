/*
 * Stand-in for the printer's SDK/J system events: records which Xlet was asked to the front.
 */
package jp.co.ricoh.dsdk.system;

public class SysEventManager {
    private static final SysEventManager INSTANCE = new SysEventManager();
    private String visibleXlet;

    public static SysEventManager getInstance() {
        return INSTANCE;
    }

    public void requestVisibleXlet(String appId) {
        visibleXlet = appId;
        System.out.println("[printer] brings Xlet " + appId + " to the front");
    }

    public String getVisibleXlet() {
        return visibleXlet;
    }
}
