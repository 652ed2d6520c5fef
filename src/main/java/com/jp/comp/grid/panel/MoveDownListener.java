package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Move down button: moves the selected condition one row down.
 */
class MoveDownListener implements ActionListener {
	final FilterConditionPanel panel;

	MoveDownListener(FilterConditionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// Assumes a selected row above the last; the Move down button is disabled otherwise.
		panel.moveRow(FilterConditionPanel.MOVE_DOWN);
	}
}
