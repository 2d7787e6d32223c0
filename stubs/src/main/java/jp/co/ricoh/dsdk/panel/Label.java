/*
 * Stand-in for the printer's SDK/J panel label: keeps its text, a plain string or a Text message.
 */
package jp.co.ricoh.dsdk.panel;

public class Label extends Component {
    private Object text = "";

    public Label() {
    }

    public Label(String text) {
        setText(text);
    }

    public Label(Text text) {
        setText(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText(Text text) {
        this.text = text;
    }

    public String getText() {
        return String.valueOf(text);
    }
}
