package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Move up button: moves the selected condition one row up.
 */
class MoveUpListener implements ActionListener {
	final FilterConditionPanel panel;

	MoveUpListener(FilterConditionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// Assumes a selected row below the first; updateMoveButtons disables this button
		// otherwise.
		panel.moveRow(FilterConditionPanel.MOVE_UP);
	}
}
