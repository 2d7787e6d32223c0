/*
 * Stand-in for the printer's SDK/J energy-saving calls to an Xlet.
 */
package jp.co.ricoh.dsdk.xlet;

public interface SaveEnergyMode {
    void suspend(XletSubStateEnum state) throws XletStateChangeException;

    void resumeActive(XletSubStateEnum state) throws XletStateChangeException;

    void resumePause(XletSubStateEnum state) throws XletStateChangeException;
}
