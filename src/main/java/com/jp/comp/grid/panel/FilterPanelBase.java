package com.jp.comp.grid.panel;

import com.jp.comp.grid.Grid;

import javax.swing.JPanel;

/**
 * Base of the panels that edit a grid's filter: the grid, the context of its filter (handed on to the condition
 * dialog) and the host whose filter is loaded and saved.
 */
public class FilterPanelBase extends JPanel {

	protected Grid grid;

	protected Object filterContext;

	protected Grid host;

	/**
	 * Edits the filter of the grid.
	 */
	public void setGrid(Grid grid) {
		this.grid = grid;
		// The edited grid and the host whose filter is loaded and saved are the same grid.
		this.host = grid;
	}
}
