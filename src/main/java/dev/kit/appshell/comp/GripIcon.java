package dev.kit.appshell.comp;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The dotted grip of a bar: a row of dots (orientation 1) or a column of them (orientation 2).
 */
public class GripIcon implements Icon {

	protected int fOrientation;

	protected int fIconWidth = 3;

	protected int fIconHeight = 3;

	public GripIcon(int orientation) {
		fOrientation = orientation;
	}

	public void setOrientation(int orientation) {
		fOrientation = orientation;
	}

	/**
	 * Sets the length of a row grip.
	 */
	public void setIconWidth(int width) {
		fIconWidth = width;
	}

	/**
	 * Sets the length of a column grip.
	 */
	public void setIconHeight(int height) {
		fIconHeight = height;
	}

	public int getIconWidth() {
		// Any orientation other than 1 is drawn as a column. The cross size is always 3 px: a dot
		// plus its highlight.
		return fOrientation == 1 ? fIconWidth : 3;
	}

	public int getIconHeight() {
		return fOrientation == 1 ? 3 : fIconHeight;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int length = fOrientation == 1 ? getIconWidth() : getIconHeight();
		// A dot takes 3 px and dots start every 4 px, so a dot is drawn only where all 3 px fit.
		// Length 10 gives dots at 0 and 4 only.
		for (int i = 0; i + 2 < length; i += 4) {
			int dx = fOrientation == 1 ? x + i : x;
			int dy = fOrientation == 1 ? y : y + i;
			g.setColor(UIManager.getColor("controlLtHighlight"));
			// The highlight goes first, then the shadow one pixel up and left over it, so the
			// highlight shows only at the lower right.
			g.fillRect(dx + 1, dy + 1, 2, 2);
			g.setColor(UIManager.getColor("controlShadow"));
			g.fillRect(dx, dy, 2, 2);
		}
	}
}
