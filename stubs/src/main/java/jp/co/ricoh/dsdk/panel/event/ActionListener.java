/*
 * Stand-in for the printer's SDK/J panel action listener.
 */
package jp.co.ricoh.dsdk.panel.event;

public interface ActionListener {
    void actionPerformed(ActionEvent event);
}
