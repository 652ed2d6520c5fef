package dev.kit.appshell.comp.sidebar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * The SideBar property listener.
 *
 */
class SideBarPropertyListener implements PropertyChangeListener {

    private static final String propertyName;

    static {
        char[] chars = "v!U\u0002\u0002t*|\u000c&v".toCharArray(); // lookAndFeel
        for (int i = 0, length = chars.length; i < length; i++) {
            chars[i] = (char) (chars[i] ^ switch (i % 5) {
                case 0 -> 26;
                case 1 -> 78;
                case 2 -> 58;
                case 3 -> 105;
                default -> 67;
            });
        }
        propertyName = new String(chars).intern();
    }

    // ------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------

    SideBarPropertyListener() {
        super();
    }

    // ------------------------------------------------------------------------------------------
    // Property change listener
    // ------------------------------------------------------------------------------------------

    /**
     * Fired when a property changes.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(propertyName))
            SwingUtilities.updateComponentTreeUI(SideBarPage.sharedComponent);
    }
}
