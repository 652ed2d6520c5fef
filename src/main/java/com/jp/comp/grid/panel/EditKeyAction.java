/*
 * Keyboard action that calls editCondition on its panel, so Enter behaves like the Edit button and
 * a double click on a row.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Enter key: edits the selected condition.
 */
class EditKeyAction extends AbstractAction {
	final FilterConditionPanel panel;

	EditKeyAction(FilterConditionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editCondition();
	}
}
