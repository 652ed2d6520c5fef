package dev.kit.appshell.actions;

import java.util.Collection;

import javax.swing.Action;

/**
 * Listener for actions added to or removed from a collection of actions such as an {@link ActionGroup}.
 */
public interface ActionCollectionListener {

    /**
     * owner is the collection the action was added to or removed from, such as the ActionGroup.
     */
    void actionAdded(Action action, Object owner);

    void actionRemoved(Action action, Object owner);

    void actionsAdded(Collection actions, Object owner);

    void actionsRemoved(Collection actions, Object owner);
}
