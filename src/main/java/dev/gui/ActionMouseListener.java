/*
 * Lets a double click with the left button on a component trigger a BasicAction the way a button
 * would. An UpdatableBasicAction first refreshes its state from the clicked component. The action
 * then runs only if it is enabled, with the component as the event source.
 */
package dev.gui;

import dev.gui.actions.BasicAction;
import dev.kit.appshell.actions.UpdatableBasicAction;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Runs an action on a double click of the left mouse button, when the action is enabled.
 */
public class ActionMouseListener extends MouseAdapter {

    protected final BasicAction action;

    public ActionMouseListener(BasicAction action) {
        this.action = action;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // getClickCount is 2 only for the second click of a double click; a triple click reports 3
        // and does nothing.
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
            // Updating before the isEnabled check lets the enabled state reflect the clicked
            // source.
            if (action instanceof UpdatableBasicAction) {
                ((UpdatableBasicAction) action).update(e.getSource());
            }
            if (action.isEnabled()) {
                action.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
            }
        }
    }
}
