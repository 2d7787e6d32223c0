/*
 * Stand-in for the printer's SDK/J panel colour set: foreground and background colours, for all
 * attribute types or for one.
 */
package jp.co.ricoh.dsdk.panel;

import java.util.HashMap;
import java.util.Map;

public class AttributeColor {
    public enum Attribute { FG, BG }

    private final Map<String, Color> colors = new HashMap<String, Color>();

    public void setColor(Attribute attribute, Color color) {
        colors.put(attribute.name(), color);
    }

    public void setColor(AttributeType type, Attribute attribute, Color color) {
        colors.put(type + "." + attribute, color);
    }
}
