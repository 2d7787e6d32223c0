/*
 * Stand-in for the printer's SDK/J Xlet states that the servlet side can send to an Xlet.
 */
package jp.co.ricoh.dsdk.osgi.service.multiXletManager;

public enum XletState {
    DESTROYED
}
