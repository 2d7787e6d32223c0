/*
 * Stand-in for the printer's SDK/J Xlet life cycle, as the device calls it.
 */
package jp.co.ricoh.dsdk.xlet;

public interface Xlet {
    void initXlet(XletContext context) throws XletStateChangeException;

    void startXlet() throws XletStateChangeException;

    void pauseXlet();

    void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
