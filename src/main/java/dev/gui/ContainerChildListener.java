/*
 * Attaches the viewport's shared componentListener to each child added to the watched container
 * and detaches it from each child removed, so only current children report component events to the
 * viewport.
 */
package dev.gui;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

class ContainerChildListener extends ContainerAdapter {
	final ScrollViewport viewport;

	ContainerChildListener(final ScrollViewport viewport) {
		super();
		this.viewport = viewport;
	}

	@Override
	public void componentAdded(final ContainerEvent ev) {
		ev.getChild().addComponentListener(this.viewport.componentListener);
	}

	@Override
	public void componentRemoved(final ContainerEvent ev) {
		ev.getChild().removeComponentListener(this.viewport.componentListener);
	}

}
