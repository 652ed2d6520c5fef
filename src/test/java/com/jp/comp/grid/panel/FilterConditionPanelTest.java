/*
 * Drives a FilterConditionPanel bound to a two-column Grid through its move, new, edit and delete
 * buttons, and checks what saveConditions writes back to the grid's filter. The modal dialogs are
 * answered in advance through DialogAnswers, and all of it runs inside one invokeAndWait on the
 * event thread.
 */
package com.jp.comp.grid.panel;

import static dev.gui.DialogAnswers.answer;
import static dev.gui.DialogAnswers.click;
import static org.junit.Assert.*;

import com.jp.comp.grid.Grid;
import com.jp.comp.grid.filter.FilterCondition;
import com.jp.comp.grid.filter.FilterOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import dev.gui.DialogAnswers;

public class FilterConditionPanelTest {

	/**
	 * Fills the condition dialog and presses OK. The two combos are told apart by item count: the
	 * one with 2 items lists the columns and the one with 4 lists the operators.
	 */
	private static void fill(java.awt.Container dialog, int column, FilterOperator operator, String value) {
		DialogAnswers.find(dialog, JComboBox.class, c -> c.getItemCount() == 2).setSelectedIndex(column);
		DialogAnswers.find(dialog, JComboBox.class, c -> c.getItemCount() == 4).setSelectedItem(operator);
		DialogAnswers.find(dialog, JTextField.class, f -> true).setText(value);
		click(dialog, "OK");
	}

	@Test
	public void editedConditionsComeBackInOrderWithTheMatchFlag() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Grid grid = new Grid(new DefaultTableModel(new Object[] { "Name", "Size" }, 0) {
				// Column 1 is typed Integer, so values typed for Size are read as numbers; they
				// come back as Long, such as 7L and 10L.
				public Class getColumnClass(int c) {
					return c == 1 ? Integer.class : String.class;
				}
			});
			FilterCondition a = new FilterCondition(0, "Name", FilterOperator.EQUALS, "a");
			FilterCondition b = new FilterCondition(1, "Size", FilterOperator.LESS, 5L);
			FilterCondition c = new FilterCondition(0, "Name", FilterOperator.CONTAINS, "c");
			grid.getFilter().setConditions(new ArrayList(Arrays.asList(a, b, c)));
			grid.getFilter().setMatchAll(false);
			FilterConditionPanel panel = new FilterConditionPanel();
			panel.setGrid(grid);
			panel.loadConditions();
			// loadConditions reflects setMatchAll(false) by selecting the match-any button.
			assertTrue(panel.matchAnyButton.isSelected());
			assertEquals("a", panel.conditionTable.getValueAt(0, 2));

			panel.conditionTable.clearSelection();
			assertFalse(panel.moveDownButton.isEnabled()); // nothing selected: nothing to move
			panel.conditionTable.setRowSelectionInterval(0, 0);
			panel.moveDownButton.doClick();                 // b a c
			assertEquals(1, panel.conditionTable.getSelectedRow());

			// a typed value is read by the column's type; a wrong one is asked again
			answer(d -> fill(d, 1, FilterOperator.GREATER, "ten"), d -> click(d, "OK"),
					d -> fill(d, 1, FilterOperator.GREATER, "10"));
			// The answers queued above serve the dialogs in order: 'ten' is refused for the
			// Integer column, the error is closed with OK, and '10' is then accepted.
			panel.newButton.doClick();                      // b a c new
			panel.conditionTable.setRowSelectionInterval(0, 0);
			answer(d -> fill(d, 1, FilterOperator.NOT_EQUALS, "7"));
			// Editing changes the selected FilterCondition object itself, which is why the final
			// checks use assertSame on b.
			panel.editButton.doClick();                     // b edited in place
			panel.conditionTable.setRowSelectionInterval(2, 2);
			// The delete asks for confirmation, so Yes is queued first; after the move and the
			// add, row 2 holds c.
			answer(d -> click(d, "Yes"));
			panel.deleteButton.doClick();                   // b a new
			panel.matchAllButton.doClick();
			panel.saveConditions();

			// The saved order follows the table: b, a, then the new condition, with c gone.
			List saved = (List) grid.getFilter().getConditions();
			assertEquals(3, saved.size());
			assertSame(b, saved.get(0));
			assertEquals(FilterOperator.NOT_EQUALS, b.getOperator());
			assertEquals(7L, b.getValue());
			assertSame(a, saved.get(1));
			FilterCondition added = (FilterCondition) saved.get(2);
			assertEquals("Size", added.getField());
			assertEquals(FilterOperator.GREATER, added.getOperator());
			assertEquals(10L, added.getValue());
			assertTrue(grid.getFilter().isMatchAll());
		});
	}
}
