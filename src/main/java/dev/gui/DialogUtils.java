/*
 * Binds Escape, in the root pane's focused-window input map, to an action that hides the dialog,
 * so Escape works wherever the focus is inside it.
 */
package dev.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Standard keyboard handling for dialogs.
 */
public class DialogUtils {

    private static final String CLOSE_KEY = "dialog.close";

    /**
     * Makes Escape close the dialog without a result.
     */
    public static void install(final JDialog dialog) {
        JComponent root = dialog.getRootPane();
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE_KEY);
        root.getActionMap().put(CLOSE_KEY, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Only hides the dialog; it is not disposed.
                dialog.setVisible(false);
            }
        });
    }
}
