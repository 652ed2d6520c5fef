/*
 * Checks that an action toolbar mirrors its group tree as the tree changes. The top-level group's
 * actions and subgroups become buttons. A nested group becomes a separated run of buttons, a popup
 * group or a group one level deeper becomes a drop-down button, and the visible value hides the
 * bar or the host.
 */
package dev.kit.appshell.comp.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dev.gui.actions.BasicAction;
import dev.kit.appshell.actions.ActionGroup;

import java.awt.Component;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ActionToolbarTest {

	static BasicAction action(String label) {
		BasicAction action = new BasicAction() {
			public void performAction(Object source, String event) {
			}
		};
		action.setLabel(label);
		return action;
	}

	/** The toolbar's components: a label per button ("name>" for a drop-down), "|" per separator. */
	static String layout(ActionToolbar bar) {
		StringBuilder text = new StringBuilder();
		for (Component c : bar.getComponents()) {
			if (c instanceof ActionToolbarSeparator) {
				text.append("| ");
			} else {
				ActionButton button = (ActionButton) c;
				// A visible arrow button marks a drop-down, shown with a trailing ">".
				text.append(button.fCenterButton.getText()).append(button.fArrowButton.isVisible() ? "> " : " ");
			}
		}
		return text.toString().trim();
	}

	@Test
	public void toolbarFollowsTheActionsOfItsGroup() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ActionGroup window = new ActionGroup();
			ActionGroup file = new ActionGroup("File");
			window.add(file);
			file.add(action("Exit"));
			ActionToolbarHost host = new ActionToolbarHost(window);
			// The host is built on the window group, and its first child is the toolbar for the
			// file group.
			ActionToolbar bar = (ActionToolbar) host.getComponent(0);
			assertTrue(bar.hasGrip());
			assertEquals("Exit", layout(bar));

			ActionGroup screen = new ActionGroup("Screen");
			screen.add(action("Refresh"));
			file.add(screen);
			screen.add(action("Stop"));
			ActionGroup more = new ActionGroup("More");
			more.setPopup(true);
			more.add(action("Export"));
			file.add(more);
			// Stop, added after screen joined file, still appears. The popup group shows as a
			// single drop-down button.
			assertEquals("Exit | Refresh Stop | More>", layout(bar));

			ActionGroup split = new ActionGroup("Split");
			split.add(action("First"));
			screen.add(split);
			// A group two levels down shows as a drop-down named by its first action.
			assertEquals("Exit | Refresh Stop First> | More>", layout(bar));

			file.remove(screen);
			// Removing screen also drops the separators around it.
			assertEquals("Exit More>", layout(bar));
			screen.add(action("Later"));
			// Actions added to a group that has left the tree do not reach the toolbar.
			assertEquals("Exit More>", layout(bar));

			// Hiding the file group hides its toolbar. Hiding the window group hides the whole
			// host.
			file.putValue("visible", Boolean.FALSE);
			assertFalse(bar.isVisible());
			window.putValue("visible", Boolean.FALSE);
			assertFalse(host.isVisible());
		});
	}
}
