package dev.kit.appshell.comp.sidebar;

/**
 * A sidebar whose pages can hold shortcuts: only one page's shortcuts have a selection at a time.
 */
public class ShortcutsSideBar extends SideBar {

    protected ShortcutsSelectionListener fShortcutsSelectionListener = new ShortcutsSelectionListener(this);

    public ShortcutsSideBar(SideBarModel model) {
        super(model);
    }

    @Override
    protected SideBarPage createPage(SideBarItem item) {
        ShortcutsSideBarPage page = new ShortcutsSideBarPage(item);
        // All pages report to one selection listener, which keeps a selection in one page at a
        // time. The sidebar's transfer handler lets a drop on the list add a shortcut.
        page.getShortcutsPane().getSelectionModel().addListSelectionListener(fShortcutsSelectionListener);
        page.getShortcutsPane().setTransferHandler(getTransferHandler());
        return page;
    }
}
