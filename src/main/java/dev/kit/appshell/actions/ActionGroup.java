package dev.kit.appshell.actions;

import dev.gui.actions.BasicAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;

/**
 * A named group of actions, shown as a menu or a toolbar section. Listeners learn of the actions added and removed.
 */
public class ActionGroup extends BasicAction {

    protected final List<Action> fActions = new ArrayList<Action>();

    /**
     * Copy-on-write so a listener may add or remove listeners while being notified.
     */
    protected final List<ActionCollectionListener> fListeners = new CopyOnWriteArrayList<ActionCollectionListener>();

    public ActionGroup() {
    }

    public ActionGroup(String label) {
        setLabel(label);
    }

    public ActionGroup(String label, char mnemonic) {
        this(label);
        setMnemonic(mnemonic);
    }

    public void add(Action action) {
        // Duplicates are allowed: an action added twice appears twice, and listeners are told
        // twice.
        fActions.add(action);
        for (ActionCollectionListener listener : fListeners) {
            listener.actionAdded(action, this);
        }
    }

    public void remove(Action action) {
        // Listeners hear only of an action actually removed; only its first occurrence is removed.
        if (fActions.remove(action)) {
            for (ActionCollectionListener listener : fListeners) {
                listener.actionRemoved(action, this);
            }
        }
    }

    public List<Action> getActions() {
        // A read-only view, not a copy: it reflects actions added or removed later.
        return Collections.unmodifiableList(fActions);
    }

    /**
     * Shows the group's actions only in a pop-up, rather than on a button that performs the default action.
     */
    public void setPopup(boolean popup) {
        // null removes the value, so isPopup() reads false again.
        putValue("popup", popup ? Boolean.TRUE : null);
    }

    public boolean isPopup() {
        return getValue("popup") != null;
    }

    /**
     * @return the action that a button of the group performs: the first one, or null while the group is empty
     */
    public Action getDefaultAction() {
        return fActions.isEmpty() ? null : fActions.get(0);
    }

    public void addActionGroupListener(ActionCollectionListener listener) {
        fListeners.add(listener);
    }

    public void removeActionGroupListener(ActionCollectionListener listener) {
        fListeners.remove(listener);
    }

    /**
     * A group does no work itself: its actions do.
     */
    @Override
    public void performAction(Object source, String event) {
    }
}
