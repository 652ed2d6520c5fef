package dev.gui;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.PopupMenuListener;

/**
 * Shows a popup menu on a component when the popup trigger is pressed or released over it.
 */
public class PopupMenuHandler extends PopupAction {

    protected final boolean selectUnderMouse;

    /**
     * @param target           the component the menu belongs to
     * @param menu             the menu
     * @param listener         told when the menu shows and hides, or null
     * @param selectUnderMouse whether a tree row under the mouse is selected before the menu shows
     */
    public PopupMenuHandler(JComponent target, JPopupMenu menu, PopupMenuListener listener, boolean selectUnderMouse) {
        this.selectUnderMouse = selectUnderMouse;
        setPopupMenu(menu);
        if (listener != null) {
            menu.addPopupMenuListener(listener);
        }
        // The handler registers itself, so constructing it is enough to enable the menu.
        target.addMouseListener(this);
    }

    @Override
    public void preparePopup(Component host, JPopupMenu menu, Point point) {
        if (selectUnderMouse && host instanceof JTree) {
            JTree tree = (JTree) host;
            // getRowForLocation returns -1 outside any row. In that case the selection is left as
            // it is.
            int row = tree.getRowForLocation(point.x, point.y);
            if (row >= 0) {
                // Selecting the row first makes the menu act on the row that was clicked.
                tree.setSelectionRow(row);
            }
        }
    }
}
