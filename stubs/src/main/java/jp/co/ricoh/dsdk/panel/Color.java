/*
 * Stand-in for the printer's SDK/J panel colour: an RGB value.
 */
package jp.co.ricoh.dsdk.panel;

public class Color {
    public static final Color PINK = new Color(255, 175, 175);
    public static final Color CYAN = new Color(0, 255, 255);
    public static final Color GREEN = new Color(0, 255, 0);
    public static final Color BLUE = new Color(0, 0, 255);
    public static final Color GRAY = new Color(128, 128, 128);

    private final int rgb;

    public Color(int r, int g, int b) {
        this(((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff));
    }

    public Color(int rgb) {
        this.rgb = rgb & 0xffffff;
    }

    public static int HSBtoRGB(float hue, float saturation, float brightness) {
        return java.awt.Color.HSBtoRGB(hue, saturation, brightness);
    }

    public String toString() {
        return ((rgb >> 16) & 0xff) + "," + ((rgb >> 8) & 0xff) + "," + (rgb & 0xff);
    }
}
