/*
 * Keyboard action that does the same work as the Delete button: both call deleteCondition on the
 * panel they were built with.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Delete key: deletes the selected condition.
 */
class DeleteKeyAction extends AbstractAction {
	final FilterConditionPanel panel;

	DeleteKeyAction(FilterConditionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.deleteCondition();
	}
}
