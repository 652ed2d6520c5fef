package com.jp.comp.grid;

import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterDataType;
import com.jp.comp.grid.filter.FilterOperator;

import dev.gui.BaseDialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form that edits a filter condition of a grid: the column, the operator its data type allows, and the value.
 */
public class FilterConditionDialog extends JPanel implements ActionListener {

	protected final Grid grid;

	JComboBox columnCombo = new JComboBox();
	JComboBox operatorCombo = new JComboBox();
	JTextField valueField = new JTextField(20);

	protected FilterConditionDialog(Grid grid) {
		super(new GridBagLayout());
		this.grid = grid;
		setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		for (int i = 0; i < grid.getTableModel().getColumnCount(); i++) {
			columnCombo.addItem(grid.getTableModel().getColumnName(i));
		}
		addRow(0, "Column:", 'C', columnCombo);
		addRow(1, "Operator:", 'O', operatorCombo);
		addRow(2, "Value:", 'V', valueField);
		// Attached after the columns are added, so filling the combo does not build the operator
		// list.
		columnCombo.addActionListener(this);
	}

	private void addRow(int row, String text, char mnemonic, Component field) {
		JLabel label = new JLabel(text);
		label.setDisplayedMnemonic(mnemonic);
		label.setLabelFor(field);
		add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
	}

	protected FilterDataType getDataType() {
		// The selected column index is passed as is; it is -1 while no column is selected.
		return grid.getFilterFactory().getDataTypeByColumnType(columnCombo.getSelectedIndex());
	}

	/**
	 * Offers the operators of the chosen column's data type.
	 */
	public void actionPerformed(ActionEvent e) {
		// The previous operator stays selected only if the new data type offers it; otherwise the
		// new list's first operator is selected.
		Object operator = operatorCombo.getSelectedItem();
		operatorCombo.setModel(new DefaultComboBoxModel(getDataType().getOperators()));
		if (operator != null) {
			operatorCombo.setSelectedItem(operator);
		}
	}

	/**
	 * Edits a filter condition in a dialog.
	 *
	 * @param owner         the dialog's parent
	 * @param condition     the condition to edit in place, or null for a new one
	 * @param title         the dialog's title
	 * @param grid          the grid whose columns the condition may test
	 * @param filterContext the context of the grid's filter
	 * @return the condition, or null when the dialog was cancelled
	 */
	public static FilterCondition showDialog(Component owner, FilterCondition condition, String title, Grid grid,
			Object filterContext) {
		FilterConditionDialog form = new FilterConditionDialog(grid);
		if (condition != null) {
			// The column goes first, because selecting it builds the operator list that the next
			// line selects from.
			form.columnCombo.setSelectedIndex(condition.getColumnModelIndex());
			form.operatorCombo.setSelectedItem(condition.getOperator());
			Object shown = grid.getFilterFactory().getFilterValueViewer(form.getDataType(), condition.getOperator(),
					condition.getColumnModelIndex()).getValue(condition.getValue());
			form.valueField.setText(shown != null ? shown.toString() : "");
		} else if (grid.getTableModel().getColumnCount() > 0) {
			// Index 0 is already selected, but reselecting fires the action event that fills the
			// operator list.
			form.columnCombo.setSelectedIndex(0);
		}
		// Any result other than 1 returns null. Setters run only after a successful parse, so
		// cancelling leaves an existing condition unchanged.
		while (BaseDialog.showDialog(owner, title, form) == 1) {
			Object value;
			try {
				value = form.getDataType().parse(form.valueField.getText());
			} catch (ParseException e) {
				JOptionPane.showMessageDialog(owner, "Not a value of the column: " + form.valueField.getText(), title,
						JOptionPane.ERROR_MESSAGE);
				// After a bad value, the dialog shows again with the entries kept.
				continue;
			}
			int column = form.columnCombo.getSelectedIndex();
			String field = grid.getTableModel().getColumnName(column);
			FilterOperator operator = (FilterOperator) form.operatorCombo.getSelectedItem();
			// Only a new condition is created here; an existing one is edited in place and
			// returned.
			if (condition == null) {
				return new FilterCondition(column, field, operator, value);
			}
			condition.setColumnModelIndex(column);
			condition.setField(field);
			condition.setOperator(operator);
			condition.setValue(value);
			return condition;
		}
		return null;
	}
}
