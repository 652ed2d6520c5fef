/*
 * Sets the label, mnemonic and accelerator of a given action in one place, so New, Edit and Delete
 * look the same wherever they are used.
 */
package dev.kit.appshell.actions;

import dev.gui.actions.BasicAction;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Gives the common actions their standard label, mnemonic and accelerator.
 */
public class StandardActions {

    /**
     * New gets no accelerator: a null key stroke is passed to setAccelerator.
     */
    public static void configureNew(BasicAction action) {
        configure(action, "New...", KeyEvent.VK_N, null);
    }

    public static void configureEdit(BasicAction action) {
        // Edit and Delete use the plain Enter and Delete keys, with no modifier.
        configure(action, "Edit...", KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    }

    public static void configureDelete(BasicAction action) {
        configure(action, "Delete", KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }

    protected static void configure(BasicAction action, String label, int mnemonic, KeyStroke accelerator) {
        action.setLabel(label);
        action.setMnemonic(mnemonic);
        action.setAccelerator(accelerator);
    }
}
