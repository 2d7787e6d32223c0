/*
 * Stand-in for the printer's SDK/J panel image: keeps where the bitmap comes from; draws nothing.
 */
package jp.co.ricoh.dsdk.panel;

import java.net.URL;

public class ImageIcon {
    private final URL url;

    public ImageIcon(URL url) {
        if (url == null) {
            throw new IllegalArgumentException("no image");
        }
        this.url = url;
    }

    public String toString() {
        String path = url.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
