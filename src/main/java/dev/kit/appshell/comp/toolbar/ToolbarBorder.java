/*
 * Paints an ActionToolbar's border and reports the insets that make room for it. When the bar has
 * a grip, the grip is painted; the bar's separator component is painted after it only when
 * ActionToolbarHost.controlFlag is set, and as the sole decoration otherwise. Host orientation 0
 * puts the decoration in a vertical strip on the left, and any other value puts it in a horizontal
 * strip on top. Layout mode 2 widens the leading inset from 6 to 12 and adds a trailing inset of
 * 2.
 */
package dev.kit.appshell.comp.toolbar;

import dev.kit.appshell.comp.GripIcon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Draws the border for an ActionToolbar.
 */

class ToolbarBorder extends AbstractBorder {

	protected GripIcon grip = new GripIcon(2);

	// ///////////// implement AbstractBorder method ///////////////////

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		boolean controlFlag = ActionToolbarHost.controlFlag;
		// The component must be an ActionToolbar whose parent is an ActionToolbarHost; both casts
		// are unchecked.
		ActionToolbarHost host = (ActionToolbarHost) c.getParent();
		ActionToolbar bar = (ActionToolbar) c;

		// Paint the drag grip if the bar has one, otherwise a separator
		if (bar.hasGrip()) {
			g.translate(x, y);
			if (host.getOrientation() == 0) {
				grip.setOrientation(2);
				grip.setIconHeight(c.getSize().height - 4);
				// The grip is inset 6 pixels in layout mode 2 and 2 pixels otherwise, inside the
				// 12 or 6 pixel leading inset that getBorderInsets reserves.
				grip.paintIcon(c, g, (host.getLayoutMode() == 2) ? 6 : 2, 1);
				if (controlFlag) {
					grip.setOrientation(1);
					grip.setIconWidth(c.getSize().width - 4);
					grip.paintIcon(c, g, 1, (host.getLayoutMode() == 2) ? 6 : 2);
				}
			}
			else {
				grip.setOrientation(1);
				grip.setIconWidth(c.getSize().width - 4);
				grip.paintIcon(c, g, 1, (host.getLayoutMode() == 2) ? 6 : 2);
			}
			// Undoing the translation restores the original origin before the separator is drawn.
			g.translate(-x, -y);
			if (!controlFlag)
				return;
		}

        if (host.getOrientation() == 0) {
            // This centres the 20-pixel separator along the height; for example, a height of 30
            // places it 5 pixels below y.
            int seperatorY = y + (height - ActionToolbarSeparator.LENGTH) / 2;
            g.translate(x, seperatorY);
            // Sizing comes first because the separator's paint reads its own size to place its
            // lines.
            bar.fActionToolbarSeparator.setSize(ActionToolbarSeparator.VERTICAL_SIZE);
            bar.fActionToolbarSeparator.paint(g);
            g.translate(-x, -seperatorY);
            if (!controlFlag) return;
        }
        int seperatorX = x + (width - ActionToolbarSeparator.LENGTH) / 2;
        g.translate(seperatorX, y);
		bar.fActionToolbarSeparator.setSize(ActionToolbarSeparator.HORIZONTAL_SIZE);
        bar.fActionToolbarSeparator.paint(g);
        g.translate(-seperatorX, -y);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	/**
	 * Checks if this bar is the first component of its parent.
	 */
	protected boolean isFirstComponent(Component c) {
		return (c.getParent().getComponent(0) == c);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		boolean controlFlag = ActionToolbarHost.controlFlag;
		ActionToolbarHost box = (ActionToolbarHost) c.getParent();
		if (box != null) {
			if (box.getOrientation() == 0) {
				// Orientation 0 sets left and right to 12 and 2 in mode 2, or 6 and 0 otherwise,
				// and takes top and bottom from the bar padding. When the flag is set, this path
				// falls through and the top-strip values below overwrite it. With no parent, the
				// insets stay as they were passed in.
				if (box != null && box.getLayoutMode() == 2) {
					insets.left = 12;
					insets.right = 2;
					if (controlFlag) {
						insets.left = 6;
						insets.right = 0;
					}
				}
				else {
					insets.left = 6;
					insets.right = 0;
				}
				if (box == null)
					return insets;
				insets.top = insets.bottom = box.getBarPadding();
				if (!controlFlag)
					return insets;
				
			}
			if (box != null && box.getLayoutMode() == 2) {
				insets.bottom = 2;
				insets.top = 12;
				if (controlFlag) {
					insets.bottom = 0;
					insets.top = 6;
				}
                
			}
			else {
				insets.bottom = 0;
				insets.top = 6;
			}
			if (box != null) {
				insets.left = insets.right = box.getBarPadding();
			}
		}
		return insets;
	}
}
