/*
 * Button listener that forwards every action event to the panel's deleteCondition, the same method
 * the Delete key action calls.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Delete button: deletes the selected condition.
 */
class DeleteConditionListener implements ActionListener {
	final FilterConditionPanel panel;

	DeleteConditionListener(FilterConditionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.deleteCondition();
	}
}
