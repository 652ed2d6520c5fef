package dev.kit.appshell.comp.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SideBarTest {

	static SideBarItem item(String label) {
		SideBarItem item = new SideBarItem();
		item.setLabel(label);
		return item;
	}

	static List<String> pageLabels(SideBar bar) {
		List<String> labels = new ArrayList<String>();
		for (java.awt.Component c : bar.getComponents())
			labels.add(((SideBarPage) c).getSideBarItem().getLabel());
		return labels;
	}

	@Test
	public void modelAddsInsertsRemovesAndMovesItemsAndTellsItsListeners() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			final List<String> events = new ArrayList<String>();
			DefaultSideBarModel model = new DefaultSideBarModel();
			ShortcutsSideBar bar = new ShortcutsSideBar(model);
			model.addListener(new SideBarModelListener() {
				public void elementChanged(SideBarModel m, SideBarItem item) {
					events.add("changed " + item.getLabel());
				}

				public void elementAdded(SideBarModel m, SideBarItem item) {
					events.add("added " + item.getLabel());
				}

				public void elementsAdded(SideBarModel m, Collection items) {
				}

				public void elementRemoved(SideBarModel m, SideBarItem item) {
					events.add("removed " + item.getLabel());
				}

				public void elementsRemoved(SideBarModel m, Collection items) {
				}
			});
			SideBarItem a = item("a"), b = item("b"), c = item("c");
			model.addItem(a);
			model.addItem(b);
			model.insertItem(c, 0);
			assertEquals(Arrays.asList("c", "a", "b"), pageLabels(bar));
			bar.getSelectionModel().setSelectionInterval(2, 2);

			assertTrue(model.removeItem(c));
			assertEquals(Arrays.asList("a", "b"), pageLabels(bar));
			assertTrue("the selection follows b", bar.getSelectionModel().isSelectedIndex(1));
			assertTrue(bar.getPage(b).isSelected());

			bar.moveItem(b, 0);
			assertEquals(Arrays.asList("b", "a"), pageLabels(bar));
			assertTrue(bar.getSelectionModel().isSelectedIndex(0));

			a.setLabel("a2");
			model.removeItem(a);
			a.setLabel("a3"); // no longer in the model: nobody is told
			assertEquals(Arrays.asList("added a", "added b", "added c", "removed c", "removed b", "added b",
					"changed a2", "removed a2"), events);
			assertNull(bar.getPage(a));
		});
	}

	@Test
	public void addShortcutActionAddsANewPage() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DefaultSideBarModel model = new DefaultSideBarModel();
			model.addItem(item("Server"));
			ShortcutsSideBar bar = new ShortcutsSideBar(model);
			ShortcutsSideBarPage page = (ShortcutsSideBarPage) bar.getPage(model.getItem(0));
			((JMenuItem) page.getComponentPopupMenu().getComponent(0)).doClick();

			assertEquals(Arrays.asList("Server", "New Page"), pageLabels(bar));
			ShortcutsSideBarPage added = (ShortcutsSideBarPage) bar.getPage(model.getItem(1));
			assertTrue(added.getSideBarItem() instanceof NewPageItem);
			assertTrue("a new page shows its shortcuts", added.getShortcutsPane().isVisible());
		});
	}
}
