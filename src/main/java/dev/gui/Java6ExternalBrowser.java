package dev.gui;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens links in the system's browser through {@link Desktop} (Java 6 and later).
 */
public class Java6ExternalBrowser {

    private static Desktop desktop;

    /**
     * Looks up the system browser once; call before links are opened.
     */
    public static void init() {
        // Both checks are needed: a desktop can be supported without supporting the BROWSE action.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            desktop = Desktop.getDesktop();
        }
    }

    /**
     * @return false when there is no system browser or it could not open the link
     */
    public static boolean open(String url) {
        // This is null until init() has run, or when the platform has no browser.
        if (desktop == null) {
            return false;
        }
        try {
            desktop.browse(new URI(url));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
