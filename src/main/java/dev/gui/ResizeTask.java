package dev.gui;

/**
 * Lays the viewport of a ResizeHandler out again.
 */
class ResizeTask implements Runnable {

	final ResizeHandler handler;

	ResizeTask(final ResizeHandler handler) {
		this.handler = handler;
	}

	public void run() {
		// The layout is redone before repainting, so the repaint shows the new sizes.
		this.handler.viewport.revalidate();
		this.handler.viewport.repaint();
	}

}
