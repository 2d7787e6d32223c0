/*
 * Stand-in for the printer's SDK/J panel: the base of every panel component. It keeps its state
 * (bounds, colours, attribute type, font, visibility, enabled) and draws nothing.
 */
package jp.co.ricoh.dsdk.panel;

public class Component {
    private int x, y, width, height;
    private boolean visible = true;
    private boolean enabled = true;
    private AttributeColor attributeColor;
    private AttributeType attributeType = AttributeType.NONE;
    private Font font;
    Container parent;

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }

    public void setAttributeColor(AttributeColor attributeColor) { this.attributeColor = attributeColor; }

    public void setAttributeType(AttributeType attributeType) { this.attributeType = attributeType; }
    public AttributeType getAttributeType() { return attributeType; }

    public void setFont(Font font) { this.font = font; }

    public Container getParent() { return parent; }

    /** Nothing is drawn on the stand-in printer. */
    public void repaint() {
    }
}
