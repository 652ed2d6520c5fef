package com.jp.comp.grid.filter;

import com.jp.comp.grid.Grid;

/**
 * Gives the data types and value viewers of the filter conditions of a grid.
 */
public class FilterFactory {

	protected final Grid grid;

	public FilterFactory(Grid grid) {
		this.grid = grid;
	}

	/**
	 * @return the data type of the grid's column of the model index
	 */
	public FilterDataType getDataTypeByColumnType(int column) {
		return getDataTypeByColumnType(grid.getTableModel().getColumnClass(column));
	}

	/**
	 * @return the data type of the values of the class: numbers are NUMBER, everything else TEXT
	 */
	public FilterDataType getDataTypeByColumnType(Class type) {
		// Only Number and its subclasses map to NUMBER; Object, Date or Boolean columns fall back
		// to TEXT.
		return Number.class.isAssignableFrom(type) ? FilterDataType.NUMBER : FilterDataType.TEXT;
	}

	/**
	 * @return the viewer of the values of a condition with the data type and operator on the column
	 */
	public FilterValueViewer getFilterValueViewer(FilterDataType type, FilterOperator operator, int column) {
		// The operator and column are ignored, so every condition of one type shares that type's
		// single viewer.
		return type.getViewer();
	}
}
