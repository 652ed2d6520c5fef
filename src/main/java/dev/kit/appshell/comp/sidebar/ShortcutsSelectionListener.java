/*
 * Keeps a selection in at most one shortcuts list across a ShortcutsSideBar. When a list's
 * selection changes and at least one index in the changed range is now selected, it walks the
 * bar's pages map. It clears the selection of each shortcuts page pane whose selection model is
 * not the one that raised the event. Events that leave nothing selected in their range return
 * early, so an event raised by one of these clears stops at that return.
 */
package dev.kit.appshell.comp.sidebar;

import java.util.Iterator;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handles selection in shortcuts list.
 */
class ShortcutsSelectionListener implements ListSelectionListener {

    // ------------------------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------------------------

    final ShortcutsSideBar bar;

    // ------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------

    ShortcutsSelectionListener(ShortcutsSideBar bar) {
        super();
        this.bar = bar;
    }

    // ------------------------------------------------------------------------------------------
    // ListSelectionListener implementation
    // ------------------------------------------------------------------------------------------

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // don't do anything if we don't have a selection
        boolean selected = false;
        // The event source is cast to the ListSelectionModel that changed; for a change covering
        // indexes 3 to 5, the loop checks only those three.
        ListSelectionModel model = (ListSelectionModel) e.getSource();
        for (int i = e.getFirstIndex(); i <= e.getLastIndex(); i++) {
            if (model.isSelectedIndex(i)) {
                selected = true;
                break;
            }
        }

        if (!selected)
            return;

        // ensure that only one list has selection
        for (Iterator i = bar.fPagesMap.values().iterator(); i.hasNext(); ) {
            SideBarPage page = (SideBarPage) i.next();

            // Pages of other kinds in the map have no shortcuts pane and are skipped.
            if (page instanceof ShortcutsSideBarPage) {
                ShortcutsSideBarPage shortcutsPage = (ShortcutsSideBarPage) page;
                // The identity comparison leaves the originating list's selection untouched.
                if (shortcutsPage.getShortcutsPane().getSelectionModel() != model)
                    shortcutsPage.getShortcutsPane().clearSelection();
            }
        }
    }
}
