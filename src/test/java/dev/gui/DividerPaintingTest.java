/*
 * Paints Swing components into an off-screen ARGB image and reads single pixels. The first test
 * checks where a divider label draws its line and which sides a border draws. The second test
 * checks that painting the border leaves a static action flag unset.
 */
package dev.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import dev.gui.actions.BasicAction;
import dev.gui.border.BorderFlags;
import dev.gui.border.SideLineBorder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

public class DividerPaintingTest {

	/**
	 * The size is set by hand because the component is never laid out in a window; painting goes
	 * into a transparent image of the same size.
	 */
	private static BufferedImage paint(JComponent c, int width, int height) {
		c.setSize(width, height);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		return image;
	}

	@Test
	public void dividerLineFollowsTheTextAndBorderLinesOnlyTheChosenSides() {
		DividerLabel label = new DividerLabel("Server");
		label.setStyle(1);
		label.setLineColor(Color.BLUE);
		BufferedImage divider = paint(label, 200, 20);
		assertEquals(Color.BLUE.getRGB(), divider.getRGB(195, 10)); // solid line at mid height, after the text
		assertNotEquals(Color.BLUE.getRGB(), divider.getRGB(195, 5));

		JPanel panel = new JPanel();
		// With the first and third flags set, the line appears on the top row (y 0) and the bottom
		// row (y 29), but not at the left or right edge.
		panel.setBorder(new SideLineBorder(true, false, true, false, Color.RED));
		BufferedImage border = paint(panel, 50, 30);
		assertEquals(Color.RED.getRGB(), border.getRGB(25, 0));
		assertEquals(Color.RED.getRGB(), border.getRGB(25, 29));
		assertNotEquals(Color.RED.getRGB(), border.getRGB(0, 15));
		assertNotEquals(Color.RED.getRGB(), border.getRGB(49, 15));
	}

	@Test
	public void paintingTheBorderLeavesTheActionToggleAlone() {
		JPanel panel = new JPanel();
		panel.setBorder(new SideLineBorder());
		BasicAction.toggle = true;
		try {
			panel.getInsets(); // the border counts this query while the toggle is set
			BasicAction.toggle = false;
			paint(panel, 10, 10);
			assertFalse(BasicAction.toggle);
		} finally {
			BasicAction.toggle = false;
			// Both statics are reset in finally so that later tests start from their defaults.
			BorderFlags.counter = 0;
		}
	}
}
