package com.jp.comp.grid.filter;

/**
 * A condition of a grid's filter: the column (by model index, with its name as the field), an operator and a value.
 */
public class FilterCondition {

	/**
	 * An index into the table model, not the view, which is how FilterFactory looks up its column
	 * class.
	 */
	protected int columnModelIndex;

	protected String field;

	protected FilterOperator operator;

	/**
	 * The value's class follows the data type: the typed String for TEXT, or the parsed Number for
	 * NUMBER.
	 */
	protected Object value;

	public FilterCondition(int columnModelIndex, String field, FilterOperator operator, Object value) {
		this.columnModelIndex = columnModelIndex;
		this.field = field;
		this.operator = operator;
		this.value = value;
	}

	public int getColumnModelIndex() {
		return columnModelIndex;
	}

	public void setColumnModelIndex(int columnModelIndex) {
		this.columnModelIndex = columnModelIndex;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public FilterOperator getOperator() {
		return operator;
	}

	public void setOperator(FilterOperator operator) {
		this.operator = operator;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
