package dev.kit.appshell.comp.toolbar;

import dev.kit.appshell.actions.ActionCollectionListener;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.UpdatableBasicAction;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

/**
 * A toolbar that shows the actions of a group and follows the actions added to and removed from it. A group in the
 * group is shown as a section between separators; a group below that, or one that pops up, as a drop-down button.
 * The toolbar hides when its group's "visible" property turns false.
 */
public class ActionToolbar extends JComponent {

	static final long serialVersionUID = 1L;

	protected ActionToolbarHost fHost;

	protected ActionGroup fActionGroup;

	protected ActionCollectionListener fActionGroupListener = new ToolbarActionListener(this);

	/**
	 * The separator that the border paints before a toolbar without a grip.
	 */
	protected ActionToolbarSeparator fActionToolbarSeparator = new ActionToolbarSeparator(this);

	public ActionToolbar(ActionToolbarHost host, ActionGroup group) {
		fHost = host;
		fActionGroup = group;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(new ToolbarBorder());
		// The group is listened to before refresh, which also listens to each nested group.
		group.addActionGroupListener(fActionGroupListener);
		group.addPropertyChangeListener(new ToolbarVisibilityListener(this));
		refresh();
	}

	public int getOrientation() {
		return fHost.getOrientation();
	}

	public ActionToolbarHost getHost() {
		return fHost;
	}

	/**
	 * @return whether the toolbar comes first in its host, where it shows the grip
	 */
	public boolean hasGrip() {
		// A toolbar without a parent has no grip.
		return getParent() != null && getParent().getComponent(0) == this;
	}

	/**
	 * @return no room at all while the group is empty
	 */
	@Override
	public Dimension getPreferredSize() {
		// An empty toolbar takes no room in the host's row.
		return getComponentCount() == 0 ? new Dimension() : super.getPreferredSize();
	}

	/**
	 * Rebuilds the buttons from the actions of the group.
	 */
	public void refresh() {
		removeAll();
		boolean section = false;
		for (Action action : fActionGroup.getActions()) {
			if (action instanceof ActionGroup && !((ActionGroup) action).isPopup()) {
				listen((ActionGroup) action);
				// A section gets a leading separator unless it comes first. [a, G{b,c}, d] gives a
				// | b c | d.
				if (getComponentCount() > 0) {
					add(new ActionToolbarSeparator(this));
				}
				for (Action member : ((ActionGroup) action).getActions()) {
					addButton(member);
				}
				section = true;
			} else {
				// A plain action right after a section is set off by a separator.
				if (section) {
					add(new ActionToolbarSeparator(this));
				}
				section = false;
				addButton(action);
			}
		}
		revalidate();
		repaint();
	}

	protected void addButton(Action action) {
		if (action instanceof ActionGroup) {
			listen((ActionGroup) action);
		}
		// Updatable actions are updated against this toolbar before their button is built.
		if (action instanceof UpdatableBasicAction) {
			((UpdatableBasicAction) action).update(this);
		}
		add(new ActionButton(action));
	}

	protected void listen(ActionGroup group) {
		// Removing first keeps repeated refreshes from stacking registrations on the same group.
		group.removeActionGroupListener(fActionGroupListener);
		group.addActionGroupListener(fActionGroupListener);
	}
}
