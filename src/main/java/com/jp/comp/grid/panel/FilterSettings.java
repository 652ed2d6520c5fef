package com.jp.comp.grid.panel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double click on the empty part of the condition table adds a condition.
 */
class FilterSettings extends MouseAdapter {
	final FilterConditionPanel panel;

	FilterSettings(FilterConditionPanel panel) {
		this.panel = panel;
	}

	public void mouseClicked(MouseEvent e) {
		// Only a left double click adds; the listener is on the viewport, so clicks on rows don't
		// reach it.
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
			panel.addCondition();
		}
	}
}
