/*
 * Builds a dialog whose bottom bar holds subclass controls on the left and OK, Cancel and a hidden
 * extra button on the right, with OK as the default button. Both buttons route through
 * actionPerformed to handleAction, which matches the action command, stores the result and hides
 * the dialog. Subclasses can override handleAction to handle other commands. showDialog wraps any
 * content in such a dialog, blocks until it is hidden, and disposes it afterwards.
 */
package dev.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal OK / Cancel dialog: OK gives result 1, Cancel result 2. {@code buttonPanel} holds a subclass's own controls
 * at the left of the button row; {@code extraButton} is hidden until a subclass uses it.
 */
public class BaseDialog extends AbstractDialog implements ActionListener {

    public static final String OK_COMMAND = "OK";

    public static final String CANCEL_COMMAND = "Cancel";

    protected JButton okButton = new JButton(OK_COMMAND);

    protected JButton cancelButton = new JButton(CANCEL_COMMAND);

    protected JButton extraButton = new JButton();

    protected JPanel buttonPanel = new JPanel();

    public BaseDialog() {
        // Modal and untitled, with no owner frame.
        this(null);
    }

    public BaseDialog(Frame owner) {
        this(owner, null, true);
    }

    public BaseDialog(Frame owner, String title, boolean modal) {
        super(owner);
        setTitle(title);
        setModal(modal);
        okButton.setActionCommand(OK_COMMAND);
        okButton.addActionListener(this);
        cancelButton.setActionCommand(CANCEL_COMMAND);
        cancelButton.addActionListener(this);
        extraButton.setVisible(false);
        // Sets actionPanel directly, so AbstractDialog.getActionPanel returns this panel and
        // addAction appends buttons after the extra button instead of creating a second panel.
        actionPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        actionPanel.add(okButton);
        actionPanel.add(cancelButton);
        actionPanel.add(extraButton);
        JPanel bar = new JPanel(new BorderLayout());
        bar.add(buttonPanel, BorderLayout.WEST);
        bar.add(actionPanel, BorderLayout.EAST);
        getContentPane().add(bar, BorderLayout.SOUTH);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
    }

    public void actionPerformed(ActionEvent e) {
        handleAction(e);
    }

    protected void handleAction(ActionEvent e) {
        // Commands are compared as strings, so any button whose command is "OK" or "Cancel" acts
        // the same way; any other command is ignored here.
        if (OK_COMMAND.equals(e.getActionCommand())) {
            setResult(1);
            setVisible(false);
        } else if (CANCEL_COMMAND.equals(e.getActionCommand())) {
            setResult(2);
            setVisible(false);
        }
    }

    public void positionDialog() {
        centerDialog();
    }

    /**
     * Shows the content in a modal OK / Cancel dialog.
     *
     * @return 1 for OK, 2 for Cancel, 0 when the dialog was closed otherwise
     */
    public static int showDialog(Component parent, String title, Component content) {
        // getFrameForComponent falls back to the shared root frame when parent has no frame or is
        // null.
        BaseDialog dialog = new BaseDialog(JOptionPane.getFrameForComponent(parent), title, true);
        try {
            dialog.getContentPane().add(content, BorderLayout.CENTER);
            dialog.pack();
            dialog.positionDialog();
            // Blocks here because the dialog is modal, until OK or Cancel hides it or the window
            // is closed.
            dialog.setVisible(true);
            return dialog.getResult();
        } finally {
            // Disposing in finally frees the native window even if adding, packing or showing
            // throws.
            dialog.dispose();
        }
    }
}
