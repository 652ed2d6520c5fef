package dev.gui;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicLabelUI;

class DividerLabelUI extends BasicLabelUI {
	
	
	public static final int SHADOW_STYLE = 2;
	
	
	private static Insets insets = new Insets(0, 0, 0, 0);
	private static Rectangle contentBounds = new Rectangle();
	private static Rectangle iconBounds = new Rectangle();
	private static Rectangle textBounds = new Rectangle();
	
	private static final String name = decode(";?\u001dd\"7< x1<?\u0004"); // controlShadow
	
	
	final static Color shadowColor = new ShadedColor(name, -0.9f);
	
	final static Color highlightColor = new ShadedColor(name, 0.9f);
	
	final static Color accentColor = new ShadedColor(name, 1.0f);
	
	// reverses the XOR encoding of an embedded string
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 80;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@ Override
	public void paint(final Graphics g, final JComponent c) {
		final boolean flagged = Flags.mode != 0;
		// simulate a gap above the divider
		final DividerLabel label = (DividerLabel) c;
		final int style = label.getStyle();
		if (style == SHADOW_STYLE || style == 3 || style == 4) {
			g.translate(0, -2);
		}

		// let the defaults do the work
		super.paint(g, c);

		// add the line painting
		final String text = label.getText();
		final Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();

		final FontMetrics metrics = g.getFontMetrics();

		DividerLabelUI.insets = c.getInsets(DividerLabelUI.insets);

		DividerLabelUI.contentBounds.x = DividerLabelUI.insets.left;
		DividerLabelUI.contentBounds.y = DividerLabelUI.insets.top;
		DividerLabelUI.contentBounds.width = c.getWidth()
				- (DividerLabelUI.insets.left + DividerLabelUI.insets.right);
		DividerLabelUI.contentBounds.height = c.getHeight()
				- (DividerLabelUI.insets.top + DividerLabelUI.insets.bottom);

		DividerLabelUI.iconBounds.x = DividerLabelUI.iconBounds.y = DividerLabelUI.iconBounds.width = DividerLabelUI.iconBounds.height = 0;
		DividerLabelUI.textBounds.x = DividerLabelUI.textBounds.y = DividerLabelUI.textBounds.width = DividerLabelUI.textBounds.height = 0;

		layoutCL(label, metrics, text, icon, DividerLabelUI.contentBounds,
				DividerLabelUI.iconBounds, DividerLabelUI.textBounds);

		// draw a line from the end of text to the end of the view
		int textGap = text == null || "".equals(text) ? 0 : 4;
		int x0 = DividerLabelUI.textBounds.x + DividerLabelUI.textBounds.width
				+ textGap;
		int x1 = DividerLabelUI.contentBounds.x
				+ DividerLabelUI.contentBounds.width;
		if (c.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT) {
			x0 = DividerLabelUI.insets.left;
			x1 = DividerLabelUI.textBounds.x - textGap;
		}
		final int y0 = DividerLabelUI.contentBounds.height / 2;

		if (label.getStyle() == 0) {
			g.setColor(shadowColor);
			g.drawLine(x0, y0, x1, y0);
			g.setColor(highlightColor);
			g.drawLine(x0, y0 + 1, x1, y0 + 1);
			if (!flagged) {
				return;
			}
		}
		if (label.getStyle() == 1) {
			if (label.getLineColor() == null) {
				g.setColor(shadowColor);
			} else {
				g.setColor(label.getLineColor());
			}
			g.drawLine(x0, y0, x1, y0);
			if (!flagged) {
				return;
			}
		}

		if (label.getStyle() == SHADOW_STYLE) {
			if (label.getLineColor() == null) {
				g.setColor(shadowColor);
			} else {
				g.setColor(label.getLineColor());
			}
			final int y = DividerLabelUI.contentBounds.y
					+ DividerLabelUI.contentBounds.height - 1;
			g.drawLine(DividerLabelUI.contentBounds.x, y,
					DividerLabelUI.contentBounds.x
							+ DividerLabelUI.contentBounds.width, y);
			if (!flagged) {
				return;
			}
		}

		if (label.getStyle() == 3) {
			g.setColor(shadowColor);

			int y = DividerLabelUI.contentBounds.y
					+ DividerLabelUI.contentBounds.height - 1;
			g.drawLine(DividerLabelUI.contentBounds.x, y,
					DividerLabelUI.contentBounds.x
							+ DividerLabelUI.contentBounds.width, y);
			y++;
			g.setColor(highlightColor);
			g.drawLine(DividerLabelUI.contentBounds.x, y,
					DividerLabelUI.contentBounds.x
							+ DividerLabelUI.contentBounds.width, y);
			if (!flagged) {
				return;
			}
		}
		if (label.getStyle() == 4) {
			g.setColor(shadowColor);

			int y = DividerLabelUI.contentBounds.y
					+ DividerLabelUI.contentBounds.height - 1;
			g.drawLine(DividerLabelUI.contentBounds.x, y,
					DividerLabelUI.contentBounds.x
							+ DividerLabelUI.contentBounds.width, y);
			y++;
			g.setColor(highlightColor);
			g.drawLine(DividerLabelUI.contentBounds.x, y,
					DividerLabelUI.contentBounds.x
							+ DividerLabelUI.contentBounds.width, y);

			((Graphics2D) g).setPaint(new GradientPaint(
					DividerLabelUI.contentBounds.x, y - 1, accentColor,
					DividerLabelUI.contentBounds.x
							+ DividerLabelUI.contentBounds.width / 2, y - 1,
					new Color(255, 255, 255, 0), true));
			g.fillRect(DividerLabelUI.contentBounds.x, y - 1,
					DividerLabelUI.contentBounds.width, 2);
		}
	}
	
	
}
