package com.jp.comp.grid.panel;

import com.jp.comp.grid.FilterConditionDialog;
import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterDataType;
import com.jp.comp.grid.filter.FilterValueViewer;

import dev.gui.ScrollViewport;
import dev.gui.table.BeanTableModel;
import dev.gui.table.TableColumnEx;
import dev.util.collections.BoundList;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
 * A panel for editing a set of filter conditions.
 */
public class FilterConditionPanel extends FilterPanelBase {

	// List columns
	protected static final TableColumnEx fieldColumn = new TableColumnEx(0);
	protected static final TableColumnEx operatorColumn = new TableColumnEx(1);
	protected static final TableColumnEx valueColumn = new TableColumnEx(2);
	protected static final TableColumnEx[] columns = { fieldColumn, operatorColumn, valueColumn };

	// Move up/down constants
	protected static final int MOVE_UP = 0;
	protected static final int MOVE_DOWN = 1;

	// List data
	protected BeanTableModel conditionModel;

	// Components
	JPanel radioPanel = new JPanel(new GridBagLayout());
	ButtonGroup matchGroup = new ButtonGroup();
	JRadioButton matchAllButton = new JRadioButton();     
	JRadioButton matchAnyButton = new JRadioButton();     
	JScrollPane tableScroll = new JScrollPane();
	JTable conditionTable = new JTable();
	JPanel buttonPanel = new JPanel(new GridBagLayout());
	JButton moveUpButton = new JButton();
	JButton moveDownButton = new JButton();
	JButton newButton = new JButton();
	JButton editButton = new JButton();
	JButton deleteButton = new JButton();

	// Classes loaded by name
	static Class conditionClass;
	static Class fieldClass;
	static Class operatorClass;
	static Class valueClass;

	// Encoded strings
	private static final String[] STRINGS = {
		xorCharsToString(stringToXorChars("*\u0014aJr,\u001ffZ;\u001b\u0019gP")), xorCharsToString(stringToXorChars("\u0019\u0011dK7")), // Edit Condition | value
		xorCharsToString(stringToXorChars("\u0000\u0000mL3\u001b\u001fz")), xorCharsToString(stringToXorChars("\u0009\u0019mR6")), // operator | field
		xorCharsToString(stringToXorChars("9\u0011dK7")), xorCharsToString(stringToXorChars(")\u0019mR6")), // Value | Field
		xorCharsToString(stringToXorChars(" \u0000mL3\u001b\u001fz")), xorCharsToString(stringToXorChars("!\u0015\u007f\u001e\u0011\u0000\u001elW&\u0006\u001ff")), // Operator | New Condition
		xorCharsToString(stringToXorChars("+\u0015d[&\nP|V7O\u0003mR7\u000c\u0004mZr\u000c\u001ffZ;\u001b\u0019gPm")), // Delete the selected condition?
		xorCharsToString(stringToXorChars("\u000c\u001fe\u00108\u001f^kQ?\u001f^oL;\u000b^nW>\u001b\u0015z\u0010\u0014\u0006\u001c|[ ,\u001ffZ;\u001b\u0019gP")), // com.jp.comp.grid.filter.FilterCondition
		xorCharsToString(stringToXorChars("\"\u001f~[r+\u001f\u007fP")), xorCharsToString(stringToXorChars("\"\u001f~[r:\u0000")), xorCharsToString(stringToXorChars("!\u001fzJ:")), // Move Down | Move Up | North
		xorCharsToString(stringToXorChars("\"\u0011|]:O\u0011dRr\u000c\u001ffZ;\u001b\u0019gP!")), xorCharsToString(stringToXorChars("<\u001f}J:")), xorCharsToString(stringToXorChars("*\u0014aJ|A^")), // Match all conditions | South | Edit...
		xorCharsToString(stringToXorChars("\n\u0014aJ")), xorCharsToString(stringToXorChars(",\u0015fJ7\u001d")), xorCharsToString(stringToXorChars("\u000e\u0014l")), xorCharsToString(stringToXorChars("!\u0015\u007f\u0010|A")), // edit | Center | add | New...
		xorCharsToString(stringToXorChars("\"\u0011|]:O\u0011fGr\u000c\u001ffZ;\u001b\u0019gP")), xorCharsToString(stringToXorChars("+\u0015d[&\n"))}; // Match any condition | Delete

	public FilterConditionPanel() {
		super();
		try {
			initComponents();
			initColumns();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialize the visual components.
	 * 
	 * @exception Exception
	 */
	void initComponents() throws Exception {

		// Layout basic panel
		setLayout(new BorderLayout());

		// Setup table scroll
		tableScroll.setViewport(new ScrollViewport());
		tableScroll.getViewport().add(conditionTable, null);
		tableScroll.getViewport().addMouseListener(new FilterSettings(this));

		// Setup table
		conditionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		conditionTable.setAutoCreateColumnsFromModel(false);
		conditionTable.addMouseListener(new TableMouseListener(this));
		conditionTable.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
		conditionTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), STRINGS[16]);
		conditionTable.getActionMap().put(STRINGS[16], new EditKeyAction(this));
		conditionTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), STRINGS[18]);
		conditionTable.getActionMap().put(STRINGS[18], new AddKeyAction(this));
		conditionTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), STRINGS[21]);
		conditionTable.getActionMap().put(STRINGS[21], new DeleteKeyAction(this));

		// Setup buttons
		moveUpButton.setMnemonic('U');
		moveUpButton.setText(STRINGS[11]);
		moveUpButton.addActionListener(new MoveUpListener(this));
		moveDownButton.setMnemonic('M');
		moveDownButton.setText(STRINGS[10]);
		moveDownButton.addActionListener(new MoveDownListener(this));
		newButton.setMnemonic('N');
		newButton.setText(STRINGS[19]);
		newButton.addActionListener(new NewConditionListener(this));
		editButton.setMnemonic('E');
		editButton.setText(STRINGS[15]);
		editButton.addActionListener(new EditConditionListener(this));
		deleteButton.setMnemonic('D');
		deleteButton.setText(STRINGS[21]);
		deleteButton.addActionListener(new DeleteConditionListener(this));

		// Setup radio buttons
		matchAllButton.setMnemonic('M');
		matchAllButton.setText(STRINGS[13]);
		matchAllButton.setSelected(true);
		matchAnyButton.setMnemonic('A');
		matchAnyButton.setText(STRINGS[20]);
		matchGroup.add(matchAllButton);
		matchGroup.add(matchAnyButton);

		// Add components
		add(radioPanel, STRINGS[12]);
		add(tableScroll, STRINGS[17]);
		add(buttonPanel, STRINGS[14]);
		buttonPanel.add(moveUpButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		buttonPanel.add(moveDownButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		buttonPanel.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel.add(newButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		buttonPanel.add(editButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		buttonPanel.add(deleteButton, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		radioPanel.add(matchAllButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		radioPanel.add(matchAnyButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		radioPanel.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Creates table columns.
	 */
	protected void initColumns() {

		// Field column
		fieldColumn.setPropertyName(STRINGS[3]);
		fieldColumn.setDescription(STRINGS[5]);
		fieldColumn.setPreferredWidth(150);

		// Operator column
		operatorColumn.setPropertyName(STRINGS[2]);
		operatorColumn.setDescription(STRINGS[6]);
		operatorColumn.setPreferredWidth(100);

		// Value
		valueColumn.setPropertyName(STRINGS[1]);
		valueColumn.setDescription(STRINGS[4]);
		valueColumn.setPreferredWidth(200);

		// Column model
		TableColumnModel cm = conditionTable.getColumnModel();
		for(int i = 0; i < columns.length; i++) {
			cm.addColumn(columns[i]);
		}
	}

	/**
	 * Moves the selected row one position up or down.
	 * 
	 * @param where - the direction to move the selected row, MOVE_UP or MOVE_DOWN.
	 */
	protected void moveRow(int where) {
		int src = conditionTable.getSelectedRow();
		int dst = where == MOVE_UP ? src - 1 : src + 1;
		FilterCondition fc = (FilterCondition)(conditionModel.getList().get(src));
		conditionModel.getList().set(src, conditionModel.getList().get(dst));
		conditionModel.getList().set(dst, fc);
		conditionModel.fireTableRowsUpdated(src, src);
		conditionModel.fireTableRowsUpdated(dst, dst);
		conditionTable.setRowSelectionInterval(dst, dst);
		conditionTable.scrollRectToVisible(conditionTable.getCellRect(dst, 0, true));
		updateMoveButtons();
	}

	/**
	 * Adds a new filter condition to the table.
	 */
	protected void addCondition() {
		FilterCondition fc = FilterConditionDialog.showDialog(this, null, STRINGS[7], grid, filterContext);
		if (fc != null) {
			conditionModel.getList().add(fc);
			int index = conditionModel.getList().size() - 1;
			conditionModel.fireTableRowsInserted(index, index);
			conditionTable.setRowSelectionInterval(index, index);
			conditionTable.scrollRectToVisible(conditionTable.getCellRect(index, 0, true));
			updateButtonStates();
		}
 	}

	/**
	 * Edits the currently selected filter condition in the table.
	 */
	protected void editCondition() {
		if (editButton.isEnabled()) {
			int index = conditionTable.getSelectedRow();
			FilterCondition fc = FilterConditionDialog.showDialog(this, (FilterCondition)conditionModel.getList().get(index), STRINGS[0], grid, filterContext);
			if (fc != null) {
				conditionModel.fireTableRowsUpdated(index, index);
			}
		}
	}

	/**
	 * Delete the currently selected filter condition from the table.
	 */
	protected void deleteCondition() {
		if (deleteButton.isEnabled() && JOptionPane.showConfirmDialog(JOptionPane.getFrameForComponent(this), STRINGS[8], JOptionPane.getFrameForComponent(this).getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			int fromIndex = conditionTable.getSelectedRow();
			conditionModel.getList().remove(fromIndex);
			conditionModel.fireTableRowsDeleted(fromIndex, fromIndex);
			if (fromIndex >= conditionModel.getList().size()) {
				fromIndex--;
			}
			if (fromIndex >= 0) {
				conditionTable.setRowSelectionInterval(fromIndex, fromIndex);
			}
			updateButtonStates();
		}
	}

	/**
	 * Update the state of the buttons based on the number of rows in the table.  Note this method
	 * requires the current cell selection.
	 */
	protected void updateButtonStates() {
		editButton.setEnabled(conditionTable.getRowCount() > 0 && conditionTable.getSelectedRow() != -1);
		deleteButton.setEnabled(conditionTable.getRowCount() > 0 && conditionTable.getSelectedRow() != -1);
		updateMoveButtons();
	}

	/**
	 * Enables and disables the up/down buttons depending on the current row selection.
	 */
	protected void updateMoveButtons() {
		moveUpButton.setEnabled(conditionModel.getList().size() > 0 && conditionTable.getSelectedRow() > 0);
		moveDownButton.setEnabled(conditionModel.getList().size() > 0 && conditionTable.getSelectedRow() >= 0 && conditionTable.getSelectedRow() < conditionModel.getList().size() - 1);
	}

	/**
	 * Gets the display value for the value of the given filter condition.
	 * 
	 * @param record - the filter condition to get the value from.
	 * @return Object - the value to display with the value.
	 */
	protected Object getDisplayValue(FilterCondition record) {
		
		// Get viewer
		FilterValueViewer viewer = getViewer(record);
		if (viewer == null) {
			return record.getValue();
		}
		else {
			return viewer.getValue(record.getValue());
		}
	}

	/**
	 * Returns the viewer object for the given filter condition.
	 * 
	 * @param record - the filter condition to locate a viewer for.
	 * @return FilterValueViewer - the corresponding value viewer for the value of the filter condition.
	 */
	protected FilterValueViewer getViewer(FilterCondition record) {
		
		// Data type for value
		FilterDataType dt = grid.getFilterFactory().getDataTypeByColumnType(record.getColumnModelIndex());

		// Fall back to the data type of the column class
		if (dt == null) {
			dt = grid.getFilterFactory().getDataTypeByColumnType(grid.getTableModel().getColumnClass(record.getColumnModelIndex()));
		}
		
		// Return viewer for filter operator type
		return grid.getFilterFactory().getFilterValueViewer(dt, record.getOperator(), record.getColumnModelIndex());
	}

	/**
	 * Loads the filtering conditions.
	 */
	public void loadConditions() {

		// Setup table
		conditionTable.setModel(conditionModel = new BeanTableModel(columns, (conditionClass == null ? (conditionClass = loadClass(STRINGS[9])) : conditionClass), null, this));

		// Set and refresh data
		conditionModel.setList(new ArrayList(host.getFilter().getConditions()));

		// Match settings
		if (host.getFilter().isMatchAll()) {
			matchAllButton.setSelected(true);
		}
		else {
			matchAnyButton.setSelected(true);
		}

		// Select first
		if (conditionTable.getRowCount() > 0) {
			conditionTable.setRowSelectionInterval(0, 0);
		}

		// Update button states
		updateButtonStates();
	}

	/**
	 * Save the current filtering conditions currently defined.
	 */
	public void saveConditions() {
		host.getFilter().setConditions(((BoundList)conditionModel.getList()).getContainedList());
		host.getFilter().setMatchAll(matchAllButton.isSelected());

	}

	/**
	 * Clears the conditions of this filter panel.
	 */
	public void clearConditions() {

		// Clear condition table
		conditionModel.setList(new ArrayList());

		// Set radio "match all"
		matchAllButton.setSelected(true);

		// Update buttons
		updateButtonStates();
	}

	/**
	 * Returns true when this panel can be closed without losing data.
	 * 
	 * @return boolean - true when it is ok to close this panel.
	 */
	public boolean canClose() {
		return true;
	}

	/**
	 * Moves the focus to the condition table.
	 */
	public void requestFocus() {
		conditionTable.requestFocus();
	}

	static {

        // Table model class for conditions
        dev.PropertyRegistry.getInstance().register(conditionClass == null ? (conditionClass = loadClass(STRINGS[9])) : conditionClass, STRINGS[3], fieldClass == null ? (fieldClass = loadClass(xorCharsToString(stringToXorChars("\u0005\u0011~_|\u0003\u0011fY|<\u0004zW<\u0008")))) // java.lang.String
				: fieldClass);
        dev.PropertyRegistry.getInstance().register(conditionClass == null ? (conditionClass = loadClass(STRINGS[9])) : conditionClass, STRINGS[2], operatorClass == null ? (operatorClass = loadClass(xorCharsToString(stringToXorChars("\u000c\u001fe\u00108\u001f^kQ?\u001f^oL;\u000b^nW>\u001b\u0015z\u0010\u0014\u0006\u001c|[  \u0000mL3\u001b\u001fz")))) // com.jp.comp.grid.filter.FilterOperator
				: operatorClass);
        dev.PropertyRegistry.getInstance().register(conditionClass == null ? (conditionClass = loadClass(STRINGS[9])) : conditionClass, STRINGS[1], valueClass == null ? (valueClass = loadClass(xorCharsToString(stringToXorChars("\u0005\u0011~_|\u0003\u0011fY| \u0012b[1\u001b")))) // java.lang.Object
				: valueClass);
	}

	/**
	 * Loads a class for a given name.
	 * 
	 * @param className - the name of the class to be loaded.
	 * @return Class - the loaded class.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	  // First step of decoding a string constant: single characters are xored with 'R'.
	  private static char[] stringToXorChars(String inputString) {

	    char[] inChars = inputString.toCharArray();

	    char[] outChars = inChars;

	    while (inChars.length < 2) {

	      inChars = outChars;

	      if (inChars.length != 0) {

	        inChars[0] ^= 'R';

	        break;

	      }

	    }

	    return inChars;

	  }

	 

	  // Second step of decoding a string constant: xors every character with a rotating five-value key.
	  private static String xorCharsToString(char[] inputChars) {

	    int len = inputChars.length;

	    char[] chars = inputChars;

	    int i = 0;

	    int b1 = len <= 1 ? 0 : 1;

	    while (true) {

	 

	      char[] temp = chars;

	      if (b1 != 0) {

	        if (len <= i) {

	          return new String(chars).intern();

	        }

	        temp = chars;

	        b1 = 0;

	      }

	      char[] temp2 = temp;

	      int n = i;

	      while (true) {

	        char d = temp2[n];

	        int key = 0;

	        switch (i % 5) {

	          case 0: 

	            key = 111;

	            break;

	          case 1: 

	            key = 112;

	            break;

	          case 2: 

	            key = 8;

	            break;

	          case 3: 

	            key = 62;

	            break;

	          default: 

	            key = 82;

	        }

	        temp2[n] = (char)(d ^ key);

	        i++;

	        if (len != 0) {

	          break;

	        }

	        n = len;

	        temp2 = chars;

	      }

	      b1 = 1;

	    }

	  }
}
