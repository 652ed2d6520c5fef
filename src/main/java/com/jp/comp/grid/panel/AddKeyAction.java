/*
 * Swing action that asks its condition panel to add a condition each time it fires, whatever key
 * it is bound to.
 */
package com.jp.comp.grid.panel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Insert key: adds a condition.
 */
class AddKeyAction extends AbstractAction {
	final FilterConditionPanel panel;

	AddKeyAction(FilterConditionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.addCondition();
	}
}
