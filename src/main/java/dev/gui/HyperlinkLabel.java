/*
 * Makes a label act as a link: a hand cursor, a colour swap while the mouse is over it, and a
 * click that passes the target to Java6ExternalBrowser.open.
 */
package dev.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Label shown as a link: it takes the active colour while the mouse is over it and opens its target in the system
 * browser when clicked.
 */
public class HyperlinkLabel extends JLabel {

    private String target;

    private Color activeColor;

    private Color normalColor;

    public HyperlinkLabel() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if (isEnabled() && activeColor != null) {
                    // Remembers the foreground so mouseExited can restore it; normalColor stays
                    // null when no swap happened.
                    normalColor = getForeground();
                    setForeground(activeColor);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Restores only after a swap; clearing normalColor stops a later exit from
                // reapplying an old colour.
                if (normalColor != null) {
                    setForeground(normalColor);
                    normalColor = null;
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // A disabled label or a null or empty target ignores the click; the boolean that
                // open returns is not checked.
                if (isEnabled() && target != null && target.length() > 0) {
                    Java6ExternalBrowser.open(target);
                }
            }
        });
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setActiveColor(Color activeColor) {
        this.activeColor = activeColor;
    }
}
