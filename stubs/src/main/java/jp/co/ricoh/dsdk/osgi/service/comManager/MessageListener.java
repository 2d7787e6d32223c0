/*
 * Stand-in for the printer's SDK/J listener for messages from the servlet side.
 */
package jp.co.ricoh.dsdk.osgi.service.comManager;

public interface MessageListener {
    void processor(Object message);
}
