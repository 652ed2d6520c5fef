package dev.gui.table;

import dev.PropertyRegistry;
import dev.gui.ReflectivePropertyAccessor;
import dev.util.collections.BoundList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table of beans, one a row; each column shows the bean property of its TableColumnEx, typed as the
 * PropertyRegistry says. The rows are a BoundList over the list given.
 */
public class BeanTableModel extends AbstractTableModel {

	protected final TableColumnEx[] columns;

	protected final Class beanClass;

	protected final ReflectivePropertyAccessor accessor = new ReflectivePropertyAccessor();

	protected BoundList list;

	/**
	 * @param columns   the columns, by model index
	 * @param beanClass the class of the beans
	 * @param list      the beans, or null for none
	 * @param owner     the component the model serves
	 */
	public BeanTableModel(TableColumnEx[] columns, Class beanClass, List list, Object owner) {
		this.columns = columns;
		this.beanClass = beanClass;
		// A null list becomes an empty one, so row counts never meet null.
		this.list = new BoundList(list != null ? list : new ArrayList());
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = new BoundList(list);
		// Tells the table that every row may have changed. The column set stays the same.
		fireTableDataChanged();
	}

	public int getRowCount() {
		return list.size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public Class getColumnClass(int column) {
		// Looked up on every call. Unknown properties fall back to Object, so the table uses its
		// default renderer.
		Class type = PropertyRegistry.getInstance().getType(beanClass, columns[column].getPropertyName());
		return type != null ? type : Object.class;
	}

	public Object getValueAt(int row, int column) {
		try {
			return accessor.getValue(list.get(row), columns[column].getPropertyName());
		} catch (Exception e) {
			// getValueAt cannot throw checked exceptions, so accessor failures are rethrown
			// unchecked with the cause kept.
			throw new IllegalStateException(e);
		}
	}
}
