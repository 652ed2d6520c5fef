package dev.kit.appshell.comp.toolbar;

import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.comp.menu.ActionPopupMenu;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A toolbar button. For a group it has an arrow that drops the group's actions down; the button itself performs the
 * group's default action, or drops them down too when the group pops up or has no default action.
 */
public class ActionButton extends JPanel {

	static final long serialVersionUID = 1L;

	protected Action fAction;

	protected AbstractButton fCenterButton;

	protected AbstractButton fArrowButton = new BasicArrowButton(SwingConstants.SOUTH);

	public ActionButton(Action action) {
		super(new BorderLayout());
		setOpaque(false);
		fAction = action;
		Action center = action;
		// The center performs the default action only for a group that does not pop up and has
		// one. Otherwise the center holds the action itself.
		if (action instanceof ActionGroup && !((ActionGroup) action).isPopup()
				&& ((ActionGroup) action).getDefaultAction() != null) {
			center = ((ActionGroup) action).getDefaultAction();
		}
		fCenterButton = new JButton(center);
		// Only groups show the arrow.
		fArrowButton.setVisible(action instanceof ActionGroup);

		ButtonEventForwarder forwarder = new ButtonEventForwarder(this);
		for (AbstractButton button : new AbstractButton[] { fCenterButton, fArrowButton }) {
			// Neither button takes focus when clicked.
			button.setFocusable(false);
			button.setRolloverEnabled(true);
			// One forwarder serves both buttons.
			button.addMouseListener(forwarder);
		}
		// flat until the mouse is over it
		fCenterButton.setBorderPainted(false);
		fCenterButton.setContentAreaFilled(false);
		fCenterButton.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				ButtonModel model = fCenterButton.getModel();
				// Raised while hovered or pressed. Hover is only tracked because rollover was
				// enabled above.
				boolean raised = model.isRollover() || model.isPressed();
				fCenterButton.setBorderPainted(raised);
				fCenterButton.setContentAreaFilled(raised);
			}
		});
		add(fCenterButton, BorderLayout.CENTER);
		add(fArrowButton, BorderLayout.EAST);
	}

	/**
	 * Drops the actions of the group down below the button.
	 */
	public void showPopup() {
		// Valid only for a group button. Any other action fails the cast. The menu opens at the
		// button's lower left.
		new ActionPopupMenu((ActionGroup) fAction).show(this, 0, getHeight());
	}
}
