/*
 * Runnable that selects all text in the wrapped spinner's editor field when the editor is a
 * JSpinner.DefaultEditor, and leaves other editors alone.
 */
package dev.gui;

import javax.swing.JSpinner;

class SpinnerSelectAll implements Runnable {

	final SpinnerWrapper spinner;

	SpinnerSelectAll(final SpinnerWrapper spinner) {
		this.spinner = spinner;
	}

	public void run() {
		if (this.spinner.spinner.getEditor() instanceof JSpinner.DefaultEditor) {
			((JSpinner.DefaultEditor) this.spinner.spinner.getEditor()).getTextField()
					.selectAll();
		}
	}

}
