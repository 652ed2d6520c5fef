/*
 * Exercises the side bar and its default model. Model adds, inserts and removes should reach both
 * the pages and a model listener, and the selection should follow a selected item as indexes
 * shift. A page's popup should add a new shortcuts page. The last test uses real mouse drags
 * through a Robot, so it needs a display: one drag drops a page onto a shortcuts pane, and another
 * reorders the model.
 */
package dev.kit.appshell.comp.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dev.gui.DecoratedImageIcon;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SideBarTest {

	static SideBarItem item(String label) {
		SideBarItem item = new SideBarItem();
		item.setLabel(label);
		return item;
	}

	/**
	 * Every child of the bar is cast to a page, so any other component there would fail this
	 * helper.
	 */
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
			// The bar is built on the model before the listener is added, so both hear the same
			// changes.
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
			// Index 2 holds b after c was inserted at the front.
			bar.getSelectionModel().setSelectionInterval(2, 2);

			// Removing c shifts b from index 2 to 1, and the selection is expected to move with
			// it.
			assertTrue(model.removeItem(c));
			assertEquals(Arrays.asList("a", "b"), pageLabels(bar));
			assertTrue("the selection follows b", bar.getSelectionModel().isSelectedIndex(1));
			assertTrue(bar.getPage(b).isSelected());

			// A move is reported to listeners as a removal followed by an addition, as the
			// expected events show.
			bar.moveItem(b, 0);
			assertEquals(Arrays.asList("b", "a"), pageLabels(bar));
			assertTrue(bar.getSelectionModel().isSelectedIndex(0));

			// A label change while the item is in the model is reported as changed with the new
			// label.
			a.setLabel("a2");
			model.removeItem(a);
			a.setLabel("a3"); // no longer in the model: nobody is told
			assertEquals(Arrays.asList("added a", "added b", "added c", "removed c", "removed b", "added b",
					"changed a2", "removed a2"), events);
			// Once its item leaves the model, the bar keeps no page for it.
			assertNull(bar.getPage(a));
		});
	}

	@Test
	public void addShortcutActionAddsANewPage() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DefaultSideBarModel model = new DefaultSideBarModel();
			model.addItem(item("Server"));
			ShortcutsSideBar bar = new ShortcutsSideBar(model);
			// The first item of the page's popup menu is the one clicked to add a page.
			ShortcutsSideBarPage page = (ShortcutsSideBarPage) bar.getPage(model.getItem(0));
			((JMenuItem) page.getComponentPopupMenu().getComponent(0)).doClick();

			assertEquals(Arrays.asList("Server", "New Page"), pageLabels(bar));
			ShortcutsSideBarPage added = (ShortcutsSideBarPage) bar.getPage(model.getItem(1));
			assertTrue(added.getSideBarItem() instanceof NewPageItem);
			// A freshly added page is expected to have its shortcuts pane visible.
			assertTrue("a new page shows its shortcuts", added.getShortcutsPane().isVisible());
		});
	}

	/** Drags with the mouse from the top left of one component to the top left of another, and drops. */
	static void drag(Component from, Component to) throws Exception {
		// Robot moves the real pointer, so a display is needed; in a headless environment its
		// constructor fails.
		Robot robot = new Robot();
		robot.setAutoDelay(50);
		Point a = from.getLocationOnScreen(), b = to.getLocationOnScreen();
		robot.mouseMove(a.x + 10, a.y + 10);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Ten steps each move a tenth of the way, using integer division. For a 100-pixel gap, the
		// offsets run 10, 20 up to 100.
		for (int i = 1; i <= 10; i++)
			robot.mouseMove(a.x + 10 + (b.x - a.x) * i / 10, a.y + 10 + (b.y - a.y) * i / 10);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// The pause and waitForIdle give the drop time to finish before the caller asserts.
		robot.delay(1000);
		robot.waitForIdle();
	}

	@Test
	public void theSummaryPageAndAnAddedPageAreDraggedThroughTheTransferHandler() throws Exception {
		DefaultSideBarModel model = new DefaultSideBarModel();
		SideBarItem summary = item("Summary");
		summary.setLargeIcon(new DecoratedImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB)));
		NewPageItem page = new NewPageItem();
		page.setLabel("New Page");
		model.addItem(summary);
		model.addItem(page);
		ShortcutsSideBar bar = new ShortcutsSideBar(model);
		JFrame frame = new JFrame();
		// Only showing the frame runs on the event thread. The drags run on the test thread so the
		// Robot's waits do not hold up event processing.
		SwingUtilities.invokeAndWait(() -> {
			frame.add(bar);
			frame.setBounds(100, 100, 200, 300);
			frame.setVisible(true);
		});
		try {
			// Dropping the summary page onto the new page's shortcuts pane is expected to add a
			// shortcut with the summary's label.
			drag(bar.getPage(summary), ((ShortcutsSideBarPage) bar.getPage(page)).getShortcutsPane());
			assertEquals("Summary", page.getShortcuts().getItem(0).getLabel());
			// Dropping the new page onto the summary page is expected to put it first in the
			// model.
			drag(bar.getPage(page), bar.getPage(summary));
			assertEquals(Arrays.asList(page, summary), model.getItems());
		} finally {
			// The frame is disposed even when a drag or assert fails.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
