/*
 * Stand-in for the printer's SDK/J panel dialog: a window; show() does not block.
 */
package jp.co.ricoh.dsdk.panel;

public class Dialog extends Window {
    public Dialog(Frame owner, boolean modal) {
        super(owner);
    }
}
