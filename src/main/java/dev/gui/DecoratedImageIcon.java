/*
 * Paints an image and, when enabled, a decoration icon anchored to one of its corners; the
 * reported size is always that of the image alone.
 */
package dev.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An image icon with a small decoration icon painted over one of its
 * corners: position 0 top left, 1 top right, 2 bottom left, 3 bottom right.
 */
public class DecoratedImageIcon implements Icon, Serializable {

	protected final ImageIcon fImageIcon;

	protected Icon fDecoration;

	protected int fDecorationPosition;

	protected boolean fDecorationVisible;

	public DecoratedImageIcon(final Image image) {
		fImageIcon = new ImageIcon(image);
	}

	public void setDecorationPosition(final int position) {
		fDecorationPosition = position;
	}

	public Icon getDecoration() {
		return fDecoration;
	}

	public void setDecoration(final Icon decoration) {
		fDecoration = decoration;
	}

	public boolean isDecorationVisible() {
		return fDecorationVisible;
	}

	public void setDecorationVisible(final boolean visible) {
		fDecorationVisible = visible;
	}

	public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
		fImageIcon.paintIcon(c, g, x, y);
		// Nothing extra is painted while the decoration is hidden or unset.
		if (fDecorationVisible && fDecoration != null) {
			// Bit 0 of the position selects the right edge and bit 1 the bottom; for example,
			// position 3 with a 32 by 32 image and an 8 by 8 decoration paints the decoration at
			// offset (24, 24).
			int right = (fDecorationPosition & 1) != 0 ? getIconWidth() - fDecoration.getIconWidth() : 0;
			// A decoration larger than the image gives a negative offset, so it extends past the
			// image's top or left edge.
			int bottom = (fDecorationPosition & 2) != 0 ? getIconHeight() - fDecoration.getIconHeight() : 0;
			fDecoration.paintIcon(c, g, x + right, y + bottom);
		}
	}

	public int getIconWidth() {
		return fImageIcon.getIconWidth();
	}

	public int getIconHeight() {
		return fImageIcon.getIconHeight();
	}
}
