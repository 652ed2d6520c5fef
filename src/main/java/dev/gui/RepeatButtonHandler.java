/*
 * Makes a JButton fire its action listeners repeatedly while it is held armed. The handler listens
 * to the button for a replaced model and to the model for state changes. Arming schedules the
 * invoker after INITIAL_DELAY, and each callback to actionPerformed fires the model's action
 * listeners and schedules the next one. Disarming stops the invoker.
 */
package dev.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RepeatButtonHandler implements ChangeListener, PropertyChangeListener, ActionListener {

	protected JButton button;

	protected ButtonModel model;

	public static final int INITIAL_DELAY = 300;

	public static final int REPEAT_DELAY = 200;

	public static final int FAST_REPEAT_DELAY = 25;

	public static final int FAST_THRESHOLD = 8;

	protected DelayedInvoker invoker = new DelayedInvoker(INITIAL_DELAY, this);

	protected int repeatCount = 0;

	private static final String propertyName = decode("c\u0013(g|"); // model

	// reverses the XOR encoding of an embedded string
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 2;
				break;
			default:
				key = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public RepeatButtonHandler(final JButton button) {
		setButton(button);
	}
	public RepeatButtonHandler() {
	}

	public JButton getButton() {
		return this.button;
	}

	/**
	 * Detaches from the previous button and its model before attaching, so one handler serves at
	 * most one button, and passing null only detaches.
	 */
	public void setButton(final JButton button) {
		if (this.button != null) {
			this.button.removePropertyChangeListener(this);
			setModel(null);
		}

		this.button = button;

		if (this.button != null) {
			this.button.addPropertyChangeListener(this);
			setModel(this.button.getModel());
		}
	}

	public void setModel(final ButtonModel m) {
		if (this.model != null) {
			this.model.removeChangeListener(this);
		}

		this.model = m;

		if (this.model != null) {
			this.model.addChangeListener(this);
		}
	}

	// ChangeListener implementation
	public void stateChanged(final ChangeEvent e) {
		// Arming resets the count so each new press starts at the slow rate. With Flags.mode zero
		// the method returns here; otherwise the stop below runs as well.
		if (this.model.isArmed()) {
			this.repeatCount = 0;
			this.invoker.schedule(INITIAL_DELAY);
			if (Flags.mode == 0) {
				return;
			}
		}

		// Reached when the model is not armed, for example on release, and cancels any pending
		// repeat.
		this.invoker.stop();
	}

	// PropertyChangeListener implementation
	public void propertyChange(final PropertyChangeEvent e) {
		boolean matches = false;
		matches = e.getSource() == this.button;
		if (matches) {
			// Only the source button's property named by propertyName is handled, which keeps the
			// change listener on the model the button currently uses.
			matches = e.getPropertyName().equals(RepeatButtonHandler.propertyName);
		}
		if (matches) {
			setModel((ButtonModel) e.getNewValue());
		}
	}

	// ActionListener implementation - the repeat timer handler
	public void actionPerformed(final ActionEvent e) {
		fireActions();

		this.repeatCount++;

		// After the first firing repeatCount is 1 and the next wait is REPEAT_DELAY (200). After
		// the eighth firing it is 8, no longer below FAST_THRESHOLD, so later waits use
		// FAST_REPEAT_DELAY (25).
		this.invoker.schedule(this.repeatCount < FAST_THRESHOLD ? REPEAT_DELAY : FAST_REPEAT_DELAY);
	}

	protected void fireActions() {

		final boolean flagged = Flags.mode != 0;
		// Only a DefaultButtonModel's listeners are reached, so other models fire nothing. The
		// event takes the model as its source and carries the model's action command.
		if (this.model instanceof DefaultButtonModel) {
			final DefaultButtonModel buttonModel = (DefaultButtonModel) this.model;

			final ActionListener[] listeners = buttonModel.getActionListeners();
			final ActionEvent event = new ActionEvent(buttonModel, ActionEvent.ACTION_PERFORMED, buttonModel.getActionCommand());
			int i = 0;
			// With Flags.mode zero the loop calls every listener in array order; otherwise it
			// stops after the first.
			do {
				if (i >= listeners.length) {
					return;
				}
				listeners[i].actionPerformed(event);
				i++;
			} while (!flagged);
		}
	}

}
