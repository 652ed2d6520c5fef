/*
 * Mouse listener that edits a condition on a left-button double click; it reacts only when the
 * click count is exactly 2, so a third click in the same sequence does nothing.
 */
package com.jp.comp.grid.panel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double click on a condition edits it.
 */
class TableMouseListener extends MouseAdapter {
	final FilterConditionPanel panel;

	TableMouseListener(FilterConditionPanel panel) {
		this.panel = panel;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
			panel.editCondition();
		}
	}
}
