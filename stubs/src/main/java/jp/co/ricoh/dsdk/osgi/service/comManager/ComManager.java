/*
 * Stand-in for the printer's SDK/J communication manager between the Xlet and the card-reader
 * servlet (app id 34104065). The servlet is not rebuilt: it runs from the start, and the person
 * at the device console speaks for it (deliver). What the Xlet sends is printed.
 */
package jp.co.ricoh.dsdk.osgi.service.comManager;

import jp.co.ricoh.dsdk.xlet.XletContext;

public class ComManager {
    private static final ComManager INSTANCE = new ComManager();
    private MessageListener listener;

    public static ComManager getInstance() {
        return INSTANCE;
    }

    public void registry(XletContext context) {
    }

    public void unregistry(XletContext context) {
    }

    public void addListener(XletContext context, MessageListener listener) {
        this.listener = listener;
    }

    public void removeListener(XletContext context, MessageListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void addRegStatueListener(String appId, StatueListener listener) {
        listener.activeProcess();
    }

    public void removeRegStatueListener(String appId, StatueListener listener) {
    }

    public void sendMessage(String appId, Object message) {
        System.out.println("[to servlet " + appId + "] " + message);
    }

    /** The servlet side sends a message to the Xlet. */
    public void deliver(Object message) {
        if (listener != null) {
            listener.processor(message);
        }
    }
}
