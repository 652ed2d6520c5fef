package dev.kit.appshell.comp.sidebar;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Custom icon.
 */
class SideBarIcon implements Icon {

    // ----------------------------------------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------------------------------------

    protected int largeSize;
    protected int smallSize;
    protected ImageIcon icon;
    protected boolean large;
    protected boolean enabled;

    // ------------------------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------------------------

    SideBarIcon() {
        super();
        largeSize = 32;
        smallSize = 20;
        large = false;
        enabled = true;
    }

    // ------------------------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------------------------

    /**
     * Is this icon enabled?
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enable or disable this icon.
     */
    public void setEnabled(boolean val) {
        enabled = val;
    }

    /**
     * Return the icon image.
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Set the icon image.
     */
    public void setIcon(ImageIcon val) {
        icon = val;
    }

    /**
     * Return whether this icon is large or not.
     */
    public boolean isLarge() {
        return large;
    }

    /**
     * Set whether this icon is large or not.
     */
    public void setLarge(boolean val) {
        large = val;
    }

    // ------------------------------------------------------------------------------------------
    // Icon implementation
    // ------------------------------------------------------------------------------------------

    /**
     * Paint the icon image.
     */
    @Override
    public void paintIcon(Component c, Graphics graphics, int x, int y) {
        if (icon == null)
            return;

        // bypass scaling if the icon has the same size
        if (icon.getIconWidth() == getIconWidth() &&
                icon.getIconHeight() == getIconHeight()) {
            icon.paintIcon(c, graphics, x, y);
            return;
        }

        // scale the icon
        if (graphics instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D) graphics;

            Object prev = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            Object prevRendering = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);

            // draw the image
            g2d.drawImage(icon.getImage(), x, y, getIconWidth(), getIconHeight(),
                    icon.getImageObserver());

            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, prev);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, prevRendering);
        }
    }

    /**
     * Return the icon width.
     */
    @Override
    public int getIconWidth() {
        return (enabled ? (large ? largeSize : smallSize) : 0);
    }

    /**
     * Return the icon height.
     */
    @Override
    public int getIconHeight() {
        return (enabled ? (large ? largeSize : smallSize) : 0);
    }
}
