/*
 * Button listener that calls addCondition on its panel, the same method the Insert key action and
 * a double click on the empty table area use.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The New button: adds a condition.
 */
class NewConditionListener implements ActionListener {
	final FilterConditionPanel panel;

	NewConditionListener(FilterConditionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.addCondition();
	}
}
