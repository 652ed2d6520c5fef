package com.jp.comp.grid.filter;

import java.text.Format;

/**
 * Turns the value of a filter condition into the text shown for it.
 */
public class FilterValueViewer {

	protected final Format format;

	/**
	 * @param format the format of the values, or null to show them as they are
	 */
	public FilterValueViewer(Format format) {
		this.format = format;
	}

	public Object getValue(Object value) {
		// Null values pass through unformatted, because Format.format rejects null.
		return format != null && value != null ? format.format(value) : value;
	}
}
