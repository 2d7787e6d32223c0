/*
 * Stand-in for the printer's SDK/J panel action event: the touched component.
 */
package jp.co.ricoh.dsdk.panel.event;

public class ActionEvent {
    private final Object source;

    public ActionEvent(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
