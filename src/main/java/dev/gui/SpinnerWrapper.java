package dev.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

/**
 * Selects all the text of a spinner's editor when it gains the focus.
 */
public class SpinnerWrapper extends FocusAdapter {

	final JSpinner spinner;

	public SpinnerWrapper(final JSpinner spinner) {
		this.spinner = spinner;
		// Editors other than DefaultEditor have no text field to listen to and are left alone.
		if (spinner.getEditor() instanceof JSpinner.DefaultEditor) {
			((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().addFocusListener(this);
		}
	}

	@Override
	public void focusGained(final FocusEvent e) {
		// The select-all is deferred until the field has finished its own focus handling, which
		// could otherwise undo the selection.
		SwingUtilities.invokeLater(new SpinnerSelectAll(this));
	}

}
