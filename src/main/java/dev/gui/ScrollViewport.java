package dev.gui;

import java.awt.event.ComponentListener;

import javax.swing.JViewport;

/**
 * A viewport that lays its view out again when a child's height switches
 * between zero and non-zero (a child shown or hidden).
 */
public class ScrollViewport extends JViewport {

	/**
	 * One listener per viewport, created with the viewport itself.
	 */
	final ComponentListener componentListener = new ResizeHandler(this);

	int lastHeight;

	public ScrollViewport() {
		addContainerListener(new ContainerChildListener(this));
	}

}
