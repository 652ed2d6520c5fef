package dev.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Base of the application's actions: a {@link javax.swing.Action} whose label, description,
 * mnemonic, accelerator and icon are set through plain setters, and which hands the source
 * and command of each event to {@link #performAction(Object, String)}.
 */
public abstract class BasicAction extends AbstractAction {
    /** Guard flags; they stay false. */
    public static boolean flag;
    public static boolean flowFlag;
    public static boolean toggle;
    public static boolean stateToggle;

    public void setLabel(String label) {
        putValue(NAME, label);
    }

    /** Same as {@link #setLabel(String)}. */
    public void setText(String text) {
        setLabel(text);
    }

    public void setDescription(String description) {
        putValue(SHORT_DESCRIPTION, description);
    }

    public void setMnemonic(int keyCode) {
        // The key code is boxed because Action values are Objects, and buttons read MNEMONIC_KEY
        // back as an Integer.
        putValue(MNEMONIC_KEY, Integer.valueOf(keyCode));
    }

    public void setAccelerator(KeyStroke keyStroke) {
        putValue(ACCELERATOR_KEY, keyStroke);
    }

    public void setIcon(Icon icon) {
        putValue(SMALL_ICON, icon);
    }

    /**
     * Only the source and the command string reach performAction; the modifiers, timestamp and ID
     * of the event are dropped.
     */
    public void actionPerformed(ActionEvent e) {
        performAction(e.getSource(), e.getActionCommand());
    }

    /**
     * Does the work of the action.
     *
     * @param source the source of the event
     * @param event  the action command of the event
     */
    public abstract void performAction(Object source, String event);
}
