package dev.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog with a result code and a row of action buttons at its bottom.
 */
public class AbstractDialog extends JDialog {

    /**
     * Stays 0 until setResult is called; subclasses give the other codes their meaning.
     */
    protected int result;

    protected JPanel actionPanel;

    public AbstractDialog(Frame owner) {
        super(owner);
    }

    public AbstractDialog(Dialog owner) {
        super(owner);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Adds a button for the action to the bottom row.
     */
    public void addAction(Action action) {
        getActionPanel().add(new JButton(action));
    }

    /**
     * Created on first use and put in the south area. Subclasses that assign actionPanel
     * themselves bypass this and must place it.
     */
    protected JPanel getActionPanel() {
        if (actionPanel == null) {
            actionPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(actionPanel, BorderLayout.SOUTH);
        }
        return actionPanel;
    }

    /**
     * Centers the dialog over its owner (on the screen if it has none).
     */
    public void centerDialog() {
        // Uses the current size, so call it after pack. A null owner centers on the screen.
        setLocationRelativeTo(getOwner());
    }

    public void centerOnScreen() {
        setLocationRelativeTo(null);
    }
}
