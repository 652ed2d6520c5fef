package com.jp.comp.grid.filter;

/**
 * How a filter condition compares a cell's value with its own value.
 */
public enum FilterOperator {
	EQUALS("equals"), NOT_EQUALS("does not equal"), CONTAINS("contains"), STARTS_WITH("starts with"),
	LESS("is less than"), GREATER("is greater than");

	private final String label;

	FilterOperator(String label) {
		this.label = label;
	}

	/**
	 * Returns the label, so any list or cell showing an operator shows this text.
	 */
	public String toString() {
		return label;
	}
}
