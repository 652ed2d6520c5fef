package dev.gui;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons from the class path.
 */
public class IconLoader {

    /**
     * @param anchor   the class the resource name is relative to
     * @param resource the image resource name
     * @return the icon, or null when there is no such resource
     */
    public static ImageIcon getIcon(Class anchor, String resource) {
        // Class.getResource resolves the name relative to the anchor's package unless it starts
        // with "/".
        URL url = anchor.getResource(resource);
        return url != null ? new ImageIcon(url) : null;
    }
}
