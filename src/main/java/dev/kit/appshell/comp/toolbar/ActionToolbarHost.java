package dev.kit.appshell.comp.toolbar;

import dev.kit.appshell.actions.ActionGroup;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * The strip that holds the toolbars: one {@link ActionToolbar} for each group of its action group. It hides when
 * its group's "visible" property turns false.
 */
public class ActionToolbarHost extends JPanel {

	/** Guard flag; it stays false. */
	public static boolean controlFlag;

	static final long serialVersionUID = 1L;

	protected ActionGroup fActionGroup;

	public ActionToolbarHost(ActionGroup group) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		fActionGroup = group;
		// The host hides when the group's "visible" property turns false.
		group.addPropertyChangeListener(new HostVisibilityListener(this));
		// Only groups become toolbars. Plain top-level actions are not shown.
		for (Action action : group.getActions()) {
			if (action instanceof ActionGroup) {
				add(new ActionToolbar(this, (ActionGroup) action));
			}
		}
	}

	/**
	 * @return 0: the toolbars stand in a row
	 */
	public int getOrientation() {
		// ActionToolbarSeparator treats 0 as a row and draws its lines vertically.
		return 0;
	}

	/**
	 * @return 2: separators are drawn as a shadow and a highlight line
	 */
	public int getSeparatorStyle() {
		return 2;
	}

	/**
	 * @return 0: the compact layout (2 would be the wide one)
	 */
	public int getLayoutMode() {
		return 0;
	}

	/**
	 * @return the space above and below each toolbar
	 */
	public int getBarPadding() {
		return 1;
	}
}
