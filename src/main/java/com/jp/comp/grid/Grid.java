/*
 * A JTable that owns one Filter and one FilterFactory for its whole life; getTableModel simply
 * returns the JTable model.
 */
package com.jp.comp.grid;

import com.jp.comp.grid.filter.Filter;
import com.jp.comp.grid.filter.FilterFactory;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table with a filter, whose conditions the filter panels edit.
 */
public class Grid extends JTable {

	protected final Filter filter = new Filter();

	/**
	 * Built with this grid so the factory can read column classes from the grid's model when
	 * choosing a data type.
	 */
	protected final FilterFactory filterFactory = new FilterFactory(this);

	public Grid(TableModel model) {
		super(model);
	}

	public TableModel getTableModel() {
		return getModel();
	}

	public Filter getFilter() {
		return filter;
	}

	public FilterFactory getFilterFactory() {
		return filterFactory;
	}
}
