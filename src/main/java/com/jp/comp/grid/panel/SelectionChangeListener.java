/*
 * Calls the panel's updateButtonStates on every selection event, including those where the value
 * is still adjusting, so the buttons follow the selection while it is being dragged.
 */
package com.jp.comp.grid.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the buttons that the selected row allows.
 */
class SelectionChangeListener implements ListSelectionListener {
	final FilterConditionPanel panel;

	SelectionChangeListener(FilterConditionPanel panel) {
		this.panel = panel;
	}

	public void valueChanged(ListSelectionEvent e) {
		panel.updateButtonStates();
	}
}
