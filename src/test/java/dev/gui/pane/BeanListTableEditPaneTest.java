/*
 * Drives a small subclass of the bean list edit pane through its button array on the event thread.
 * After each click it checks the shared list, the selection and the dirty flag. The subclass
 * supplies a one-column table over fBeanList and string hooks for create and clone, so list
 * contents compare directly with plain expected lists.
 */
package dev.gui.pane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.junit.Test;

public class BeanListTableEditPaneTest {

	static class NamePane extends BeanListTableEditPane {
		NamePane() {
			setTableModel(new AbstractTableModel() {
				public int getRowCount() {
					// The null check lets the table be built in the constructor, before
					// setBeanList supplies a list.
					return fBeanList == null ? 0 : fBeanList.size();
				}

				public int getColumnCount() {
					return 1;
				}

				public Object getValueAt(int row, int column) {
					return fBeanList.get(row);
				}
			});
		}

		protected Object createBean() {
			return "new";
		}

		protected Object cloneBean(Object bean) {
			// Appending a suffix makes each clone easy to tell apart from its source in the
			// expected lists.
			return bean + " copy";
		}

		protected boolean isBeanValid(Object bean) {
			return true;
		}
	}

	@Test
	public void addsClonesMovesAndDeletesBeansThroughItsButtons() throws Exception {
		final List<Object> beans = new ArrayList<Object>(Arrays.asList("a", "b"));
		final NamePane pane = new NamePane();
		SwingUtilities.invokeAndWait(() -> {
			pane.setBeanList(beans);
			assertFalse(pane.isDirty());
			assertFalse(pane.fButtons[2].isEnabled()); // nothing selected: no delete
			pane.fButtons[0].doClick(); // add
			assertTrue(pane.isDirty());
			assertEquals("new", pane.getSelectedBean());
			pane.selectBean("a");
			pane.fButtons[1].doClick(); // clone
			assertEquals(Arrays.asList("a", "b", "new", "a copy"), beans);
			// The clone is left selected at index 3, so two moves up bring it to index 1.
			pane.fButtons[3].doClick(); // move up
			pane.fButtons[3].doClick();
			assertEquals(Arrays.asList("a", "a copy", "b", "new"), beans);
			pane.fButtons[4].doClick(); // move down
			assertEquals(Arrays.asList("a", "b", "a copy", "new"), beans);
			assertEquals(2, pane.getTable().getSelectedRow());
			// Row 2 is deleted, and the selection passes to the row that moves into its place,
			// which holds "new".
			pane.fButtons[2].doClick(); // delete
			assertEquals(Arrays.asList("a", "b", "new"), beans);
			assertEquals("new", pane.getSelectedBean());
			assertEquals(3, pane.getTable().getRowCount());
		});
	}

}
