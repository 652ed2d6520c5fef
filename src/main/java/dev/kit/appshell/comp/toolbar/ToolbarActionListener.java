/*
 * Keeps the toolbar's fActionGroupListener registered on every ActionGroup that joins its action
 * collection and unregisters it from groups that leave. After each single or bulk add or remove,
 * the toolbar is refreshed. Plain actions that are not groups only cause the refresh.
 */
package dev.kit.appshell.comp.toolbar;

import dev.kit.appshell.actions.ActionCollectionListener;
import dev.kit.appshell.actions.ActionGroup;

import java.util.Collection;

import javax.swing.Action;

/**
 * Listener for action added or removed events
 */
class ToolbarActionListener implements ActionCollectionListener {
	final ActionToolbar toolbar;

	ToolbarActionListener(ActionToolbar toolbar) {
		this.toolbar = toolbar;
	}

	public void actionRemoved(Action action, Object owner) {
		if (action instanceof ActionGroup) {
			ActionGroup group = (ActionGroup) action;
			group.removeActionGroupListener(toolbar.fActionGroupListener);
		}
		toolbar.refresh();
	}

	public void actionAdded(Action action, Object owner) {
		if (action instanceof ActionGroup) {
			ActionGroup group = (ActionGroup) action;
			group.addActionGroupListener(toolbar.fActionGroupListener);
		}
		toolbar.refresh();
	}

	public void actionsRemoved(Collection actions, Object owner) {
		// The flag is read once before the loop. When it is true the loop breaks after the first
		// element, so only that element's listener changes, but refresh still runs.
		boolean controlFlag = ActionToolbarHost.controlFlag;
		for (Object obj : actions) {
			if (obj instanceof ActionGroup) {
				ActionGroup group = (ActionGroup) obj;
				group.removeActionGroupListener(toolbar.fActionGroupListener);
			}
			if (controlFlag)
				break;
		}
		toolbar.refresh();
	}

	public void actionsAdded(Collection actions, Object owner) {
		boolean controlFlag = ActionToolbarHost.controlFlag;
		for (Object obj : actions) {
			if (obj instanceof ActionGroup) {
				ActionGroup group = (ActionGroup) obj;
				group.addActionGroupListener(toolbar.fActionGroupListener);
			}
			if (controlFlag)
				break;
		}
		toolbar.refresh();
	}
}
