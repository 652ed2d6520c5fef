package dev.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * An editor with a button that drops a popup component down below the field; the activation
 * key stroke opens it from the keyboard. The popup is a <code>JPopupMenu</code>, so clearing the
 * <code>MenuSelectionManager</code>'s path closes it.
 */
public class PopupField extends JComponent {

    private static final String SHOW_POPUP = "showPopup";

    private final JPopupMenu popupMenu = new JPopupMenu();
    private final JButton button = new JButton();
    private JComponent editor;
    private KeyStroke activationKeyStroke;

    public PopupField() {
        setLayout(new BorderLayout());
        add(button, BorderLayout.EAST);
        // The button and the action bound to the activation key both open the popup the same way.
        button.addActionListener(e -> showPopup());
        getActionMap().put(SHOW_POPUP, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                showPopup();
            }
        });
    }

    /** Brings the popup up to date with the editor before it is shown. */
    protected void updateDisplay() {
    }

    public void showPopup() {
        updateDisplay();
        // The popup is placed at y = getHeight(), directly under the field.
        popupMenu.show(this, 0, getHeight());
    }

    public void setPopupComponent(JComponent component) {
        // Only one popup component is kept; a new one replaces the old.
        popupMenu.removeAll();
        popupMenu.add(component);
    }

    public JComponent getEditor() {
        return editor;
    }

    public void setEditor(JComponent editor) {
        // The previous editor is removed first, so the CENTER slot holds only the current one.
        if (this.editor != null) {
            remove(this.editor);
        }
        this.editor = editor;
        add(editor, BorderLayout.CENTER);
        // Revalidating lays the field out again with the new editor.
        revalidate();
    }

    public KeyStroke getActivationKeyStroke() {
        return activationKeyStroke;
    }

    public void setActivationKeyStroke(KeyStroke keyStroke) {
        // The old key stroke is unbound first, so only the latest one opens the popup.
        if (activationKeyStroke != null) {
            getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(activationKeyStroke);
        }
        activationKeyStroke = keyStroke;
        if (keyStroke != null) {
            // The ancestor-of-focused binding fires while focus is anywhere inside the field,
            // including in the editor.
            getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, SHOW_POPUP);
        }
    }

    public void setButtonText(String text) {
        button.setText(text);
    }
}
