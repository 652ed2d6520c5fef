package dev.gui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Mouse listener that shows its popup menu on the platform's popup trigger;
 * subclasses prepare the host or the menu first.
 */
public class PopupAction extends MouseAdapter {

	private JPopupMenu popupMenu;

	public PopupAction() {
	}

	public void setPopupMenu(final JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public void preparePopup(final Component host, final JPopupMenu menu, final Point point) {
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		// The trigger is checked on both press and release because platforms raise it on different
		// ones.
		maybeShowPopup(e);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		maybeShowPopup(e);
	}

	private void maybeShowPopup(final MouseEvent e) {
		if (e.isPopupTrigger() && this.popupMenu != null) {
			// The hook runs before show, so subclasses can select or adjust items for the clicked
			// point.
			preparePopup(e.getComponent(), this.popupMenu, e.getPoint());
			this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

}
