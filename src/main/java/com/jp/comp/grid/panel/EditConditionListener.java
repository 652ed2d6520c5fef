/*
 * Button listener that calls editCondition on its panel, the same method reached by the Enter key
 * action and a double click on a row.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Edit button: edits the selected condition.
 */
class EditConditionListener implements ActionListener {
	final FilterConditionPanel panel;

	EditConditionListener(FilterConditionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editCondition();
	}
}
