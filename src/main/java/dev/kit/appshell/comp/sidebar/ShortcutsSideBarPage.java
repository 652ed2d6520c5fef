/*
 * Builds one sidebar page with a shortcuts list below its header and a right-click menu of two
 * actions. Only a NewPageItem's page shows the list, and the extra height the list adds is
 * reported to the sidebar.
 */
package dev.kit.appshell.comp.sidebar;

import java.awt.Dimension;

import javax.swing.JPopupMenu;

/**
 * A sidebar page with a pop-up menu that adds pages. The page of a {@link NewPageItem} shows the item's shortcuts
 * below its header.
 */
public class ShortcutsSideBarPage extends SideBarPage {

    protected ShortcutsSideBarPane fShortcutsPane;

    public ShortcutsSideBarPage(SideBarItem item) {
        super(item);
        boolean newPage = item instanceof NewPageItem;
        // Every page gets a pane, so ShortcutsSideBar can hook the list of any page; other items
        // get a new model of their own and a hidden pane.
        fShortcutsPane = new ShortcutsSideBarPane(newPage ? ((NewPageItem) item).getShortcuts() : new DefaultSideBarModel(item));
        fShortcutsPane.setVisible(newPage);
        add(fShortcutsPane);

        JPopupMenu menu = new JPopupMenu();
        menu.add(new AddShortcutAction(this));
        menu.add(new PlaceholderShortcutAction(this));
        setComponentPopupMenu(menu);
    }

    public ShortcutsSideBarPane getShortcutsPane() {
        return fShortcutsPane;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (fShortcutsPane.isVisible())
            size.height += fShortcutsPane.getPreferredSize().height + 4;
        return size;
    }

    @Override
    public void doLayout() {
        int top = getHeaderHeight();
        fShortcutsPane.setBounds(4, top, getWidth() - 8, getHeight() - top - 4);
    }
}
