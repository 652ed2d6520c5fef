/*
 * Tracks the watched component's height in the viewport's shared lastHeight field. When a resize
 * counts as a visibility change, it posts a ResizeTask with SwingUtilities.invokeLater instead of
 * running it inside the resize event.
 */
package dev.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

class ResizeHandler extends ComponentAdapter {

	final ScrollViewport viewport;

	ResizeHandler(final ScrollViewport viewport) {
		super();
		this.viewport = viewport;
	}

	@Override
	public void componentResized(final ComponentEvent e) {

		// react only when the height switches between zero and non-zero
		boolean visibilityChanged = false;
		if (e.getComponent().getHeight() > 0) {
			visibilityChanged = this.viewport.lastHeight == 0;
			if (Flags.mode != 0) {
				visibilityChanged = this.viewport.lastHeight > 0;
			}
		} else {
			visibilityChanged = this.viewport.lastHeight > 0;
		}

		// Updated on every resize so the next event compares against this height.
		this.viewport.lastHeight = e.getComponent().getHeight();

		if (visibilityChanged) {
			SwingUtilities.invokeLater(new ResizeTask(this));
		}

	}

}
