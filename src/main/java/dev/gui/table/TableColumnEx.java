package dev.gui.table;

import javax.swing.table.TableColumn;

/**
 * A table column that shows a bean property; its description is its header.
 */
public class TableColumnEx extends TableColumn {

	protected String propertyName;

	public TableColumnEx(int modelIndex) {
		super(modelIndex);
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * The description is not stored separately; it becomes the header value shown for the column.
	 */
	public void setDescription(String description) {
		setHeaderValue(description);
	}
}
