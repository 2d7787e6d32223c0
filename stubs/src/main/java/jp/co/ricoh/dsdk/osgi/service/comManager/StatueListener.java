/*
 * Stand-in for the printer's SDK/J listener for the servlet side's running state.
 */
package jp.co.ricoh.dsdk.osgi.service.comManager;

public interface StatueListener {
    void activeProcess();

    void stopProcess();
}
