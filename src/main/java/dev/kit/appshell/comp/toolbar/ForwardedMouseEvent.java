package dev.kit.appshell.comp.toolbar;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * A mouse event that one half of an {@link ActionButton} hands on to the other; it is not handed on again.
 */
class ForwardedMouseEvent extends MouseEvent {

	static final long serialVersionUID = 1L;

	/**
	 * @param forwarder the listener that hands the event on
	 * @param dest      the component that receives it
	 */
	ForwardedMouseEvent(Object forwarder, Component dest, int id, long when, int modifiers, int x, int y,
			int clickCount, boolean popupTrigger, int button) {
		// The destination becomes the event's source, so listeners there see it as their own.
		super(dest, id, when, modifiers, x, y, clickCount, popupTrigger, button);
	}
}
