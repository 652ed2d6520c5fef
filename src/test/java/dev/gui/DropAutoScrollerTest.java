/*
 * Checks that a drag hovering near the bottom edge of a scrolled list makes DropAutoScroller
 * scroll it down, while a point well inside the visible area leaves the scroll position alone.
 */
package dev.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.Test;

public class DropAutoScrollerTest {

	@Test
	public void scrollsDownFromTheTopWhenTheDragHoversAtTheBottomEdge() {
		final Object[] rows = new Object[60];
		java.util.Arrays.fill(rows, "server");
		final JList<Object> list = new JList<Object>(rows);
		final JScrollPane pane = new JScrollPane(list);
		// Without a window, the pane and its viewport are sized and laid out by hand, so the list
		// gets a real visible rectangle.
		pane.setSize(200, 100);
		pane.doLayout();
		pane.getViewport().doLayout();
		final DropAutoScroller scroller = new DropAutoScroller() {
		};
		final Rectangle visible = list.getVisibleRect();
		// The scroller's bounds are taken from the list before any autoScroll call.
		scroller.updateBounds(list);
		scroller.autoScroll(list, new Point(5, visible.y + 20)); // inside: no scrolling
		assertEquals(0, list.getVisibleRect().y);
		// Two pixels above the visible bottom lies inside the edge zone, so the view must scroll
		// down.
		scroller.autoScroll(list, new Point(5, visible.y + visible.height - 2));
		assertTrue(list.getVisibleRect().y > 0);
	}

}
