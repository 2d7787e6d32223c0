/*
 * Stand-in for the printer's SDK/J exception an Xlet throws when it cannot change state.
 */
package jp.co.ricoh.dsdk.xlet;

public class XletStateChangeException extends Exception {
    public XletStateChangeException() {
    }

    public XletStateChangeException(String message) {
        super(message);
    }
}
