/*
 * Flips the selection-model entry for a page's item when the page's action fires, then clears the
 * page's pressed state. It asks the selection model itself whether the index is selected. When the
 * page's parent is not a SideBar, it leaves selection alone.
 */
package dev.kit.appshell.comp.sidebar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SideBarPage action listener.
 *
 */
class PageToggleListener implements ActionListener {

    // ------------------------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------------------------

    final SideBarPage page;

    // ------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------

    /**
     * Constructor.
     */
    PageToggleListener(SideBarPage page) {
        super();
        this.page = page;
    }

    // ------------------------------------------------------------------------------------------
    // Action listener
    // ------------------------------------------------------------------------------------------

    /**
     * Called when the action occurs.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // update the selection model
        if (page.getParent() instanceof SideBar) {
            SideBar parent = (SideBar) page.getParent();
            // The index is the item's position in the parent model: the third item gives index 2,
            // and only the interval [2, 2] is toggled.
            int index = parent.getModel().getItems().indexOf(page.fSideBarItem);

            if (parent.getSelectionModel().isSelectedIndex(index)) {
                parent.getSelectionModel().removeSelectionInterval(index, index);
            } else {
                parent.getSelectionModel().addSelectionInterval(index, index);
            }
        }

        // Pressed is reset on every action, whether or not the parent is a SideBar.
        SideBarPage.setPressed(page, false);
    }
}
