/*
 * Stand-in for the printer's SDK/J panel icon set: an image for each attribute type.
 */
package jp.co.ricoh.dsdk.panel;

import java.util.HashMap;
import java.util.Map;

public class AttributeIcon {
    private final Map<AttributeType, ImageIcon> icons = new HashMap<AttributeType, ImageIcon>();

    public void setIcon(AttributeType type, ImageIcon icon) {
        icons.put(type, icon);
    }

    public ImageIcon getIcon(AttributeType type) {
        return icons.get(type);
    }
}
