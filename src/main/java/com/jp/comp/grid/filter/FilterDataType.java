package com.jp.comp.grid.filter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * The kind of a grid column's values, which gives the operators a condition on it may use and how a typed value is read.
 */
public class FilterDataType {

	public static final FilterDataType TEXT = new FilterDataType(null, FilterOperator.EQUALS, FilterOperator.NOT_EQUALS,
			FilterOperator.CONTAINS, FilterOperator.STARTS_WITH);

	public static final FilterDataType NUMBER = new FilterDataType(NumberFormat.getInstance(), FilterOperator.EQUALS,
			FilterOperator.NOT_EQUALS, FilterOperator.LESS, FilterOperator.GREATER);

	protected final NumberFormat format;

	protected final FilterOperator[] operators;

	protected final FilterValueViewer viewer;

	/**
	 * A null format marks text: parse keeps the text as typed, and the viewer shows values as they
	 * are.
	 */
	protected FilterDataType(NumberFormat format, FilterOperator... operators) {
		this.format = format;
		this.operators = operators;
		this.viewer = new FilterValueViewer(format);
	}

	public FilterOperator[] getOperators() {
		return operators;
	}

	public FilterValueViewer getViewer() {
		return viewer;
	}

	/**
	 * Reads a typed value.
	 *
	 * @throws ParseException when the text is not a value of this type
	 */
	public Object parse(String text) throws ParseException {
		if (format == null) {
			return text;
		}
		ParsePosition position = new ParsePosition(0);
		Object value = format.parse(text.trim(), position);
		// The whole trimmed text must parse; "12abc" stops at index 2 and is rejected rather than
		// read as 12.
		if (value == null || position.getIndex() < text.trim().length()) {
			throw new ParseException(text, position.getIndex());
		}
		return value;
	}
}
