/*
 * Toggles the selection of a clicked page's row in the bar's selection model. The event source
 * must be a SideBarPage, and its item's position in the bar's model gives the index. A selected
 * page is deselected, and an unselected one is selected.
 */
package dev.kit.appshell.comp.sidebar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SideBar page listener.
 */
class PageSelectionListener implements ActionListener {

    // ------------------------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------------------------

    final SideBar bar;

    // ------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------

    PageSelectionListener(SideBar bar) {
        super();
        this.bar = bar;
    }

    // ------------------------------------------------------------------------------------------
    // ActionListener implementation
    // ------------------------------------------------------------------------------------------

    @Override
    public void actionPerformed(ActionEvent evt) {
        SideBarPage page = (SideBarPage) evt.getSource();
        // If the item is not in the model, indexOf gives -1 and that value is passed to the
        // selection model as it is.
        int index = bar.getModel().getItems().indexOf(page.getSideBarItem());

        // The page's own isSelected state, not the selection model, decides which way the toggle
        // goes.
        if (page.isSelected())
            bar.fSelectionModel.removeSelectionInterval(index, index);
        else
            bar.fSelectionModel.addSelectionInterval(index, index);
    }
}
