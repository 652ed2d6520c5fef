package dev.gui;

/**
 * Enables the OK button of a ListDialog while something is selected.
 */
class SelectionUpdater implements Runnable {

	final ListDialog dialog;

	SelectionUpdater(final ListDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		// OK is enabled exactly while at least one item is selected.
		this.dialog.okButton.setEnabled(!this.dialog.list.isSelectionEmpty());
	}

}
