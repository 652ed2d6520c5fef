package dev.gui;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A one-shot Swing timer: its listener is called once on the event thread,
 * <code>delay</code> ms after the last (re)start; the event's source is this
 * invoker.
 */
public class DelayedInvoker extends Timer {

	public DelayedInvoker(final int delay, final ActionListener listener) {
		super(delay, listener);
		// Without this, a Swing timer keeps firing every delay ms.
		setRepeats(false);
	}

	/**
	 * Starts the countdown again from the full delay, also when it is running.
	 */
	@Override
	public void start() {
		// Stopping first makes a running countdown restart from the full delay.
		super.stop();
		super.start();
	}

	@Override
	public void setDelay(final int delay) {
		super.setDelay(delay);
		// A one-shot timer waits its initial delay, so both are kept equal.
		setInitialDelay(delay);
	}

	/**
	 * Restarts the countdown with a new delay.
	 */
	public void restart(final int delay) {
		setDelay(delay);
		start();
	}

	public void schedule(final int delay) {
		restart(delay);
	}

}
