/*
 * Relays mouse events between an ActionButton's center button and its arrow button so the two
 * react as one control, and opens the owner's popup for action groups. forwardEvent copies an
 * event through translateEvent into a ForwardedMouseEvent aimed at the other button and dispatches
 * it; copies are ignored on arrival, so the buttons never bounce events back and forth. Enter and
 * exit events always go through forwardEvent. Press and release are handled only when the owner's
 * action is an ActionGroup and the source component is enabled.
 */
package dev.kit.appshell.comp.toolbar;

import dev.kit.appshell.actions.ActionGroup;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens to mouse events from one button and forwards to the other.
 */
class ButtonEventForwarder extends MouseAdapter {
	final ActionButton owner;

	ButtonEventForwarder(ActionButton owner) {
		this.owner = owner;
	}

	protected MouseEvent translateEvent(MouseEvent event, Component dest) {
		// The copy names this forwarder as its source and always sits at (1, 1), just inside the
		// destination's top-left corner, so the original coordinates are dropped.
		return new ForwardedMouseEvent(this, dest, event.getID(), event.getWhen(),
				event.getModifiers(), 1, 1, event.getClickCount(),
				event.isPopupTrigger(), event.getButton());
	}

	protected void forwardEvent(MouseEvent event) {
		// Without this guard a dispatched copy would be forwarded again.
		if (event instanceof ForwardedMouseEvent) {
			return;
		}

		// From the center button, the event goes to the arrow button only while that button is
		// visible. It also reaches the center button only when ActionToolbarHost.controlFlag is
		// set; events from any other source go straight to the center button.
		if (event.getSource() == owner.fCenterButton) {
			if (!owner.fArrowButton.isVisible()) {
				return;
			}

			owner.fArrowButton.dispatchEvent(translateEvent(event,
					owner.fArrowButton));
			if (!ActionToolbarHost.controlFlag) {
				return;
			}
		}

		owner.fCenterButton.dispatchEvent(translateEvent(event,
				owner.fCenterButton));
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		forwardEvent(event);
	}

	@Override
	public void mouseExited(MouseEvent event) {
		forwardEvent(event);
	}

	@Override
	public void mousePressed(MouseEvent event) {
		if (owner.fAction instanceof ActionGroup
				&& ((Component) event.getSource()).isEnabled()) {

			ActionGroup group = (ActionGroup) owner.fAction;

			// The popup opens on any enabled press when the group has no default action or holds a
			// non-null value under key. Otherwise only a press on the arrow button opens it.
			if (group.getDefaultAction() == null
					|| group.getValue(key) != null) {
				// display the drop down window.
				forwardEvent(event);
				owner.showPopup();
				if (!ActionToolbarHost.controlFlag) {
					return;
				}
			}

			if (event.getSource() == owner.fArrowButton) {
				owner.showPopup();
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		if (owner.fAction instanceof ActionGroup
				&& ((Component) event.getSource()).isEnabled()) {

			ActionGroup group = (ActionGroup) owner.fAction;

			// Release is forwarded only when there is no default action, the same case in which
			// the press was forwarded.
			if (group.getDefaultAction() == null) {
				forwardEvent(event);
			}
		}
	}

	// Restores a masked string constant
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 19;
					break;
				default:
					mask = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String key = unmask("~O>f\u0014"); // popup
}
