package dev.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.PopupMenuListener;

/**
 * Shows a popup menu on a component when the popup trigger is pressed or released over it.
 */
public class PopupMenuHandler extends MouseAdapter {

    protected final JPopupMenu menu;

    protected final boolean selectUnderMouse;

    /**
     * @param target           the component the menu belongs to
     * @param menu             the menu
     * @param listener         told when the menu shows and hides, or null
     * @param selectUnderMouse whether a tree row under the mouse is selected before the menu shows
     */
    public PopupMenuHandler(JComponent target, JPopupMenu menu, PopupMenuListener listener, boolean selectUnderMouse) {
        this.menu = menu;
        this.selectUnderMouse = selectUnderMouse;
        if (listener != null) {
            menu.addPopupMenuListener(listener);
        }
        target.addMouseListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    protected void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        if (selectUnderMouse && e.getComponent() instanceof JTree) {
            JTree tree = (JTree) e.getComponent();
            int row = tree.getRowForLocation(e.getX(), e.getY());
            if (row >= 0) {
                tree.setSelectionRow(row);
            }
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
