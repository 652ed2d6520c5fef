/*
 * Shows a page's shortcut model as a list, with a SideBarPaneListModel built on this pane serving
 * the rows. A listener on the SideBarModel calls changed() on every add, remove or edit. changed()
 * refreshes the rows and lays the sidebar out again, because the page's height follows the list.
 */
package dev.kit.appshell.comp.sidebar;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.event.ListDataEvent;

/**
 * The list of the shortcuts of a page: each item with its small icon and label.
 */
public class ShortcutsSideBarPane extends JList {

    protected SideBarModel fSideBarModel;
    protected SideBarPaneListModel fListModel = new SideBarPaneListModel(this);

    public ShortcutsSideBarPane(SideBarModel model) {
        super();
        fSideBarModel = model;
        setModel(fListModel);
        setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
                                                          boolean focus) {
                SideBarItem item = (SideBarItem) value;
                // The label is passed as the value, so the default renderer shows the text and,
                // because that value is not an Icon, clears any icon left over from the previous
                // row.
                super.getListCellRendererComponent(list, item.getLabel(), index, selected, focus);
                // Only ImageIcon large icons are wrapped; items with any other icon show none.
                if (item.getLargeIcon() instanceof ImageIcon) {
                    SideBarIcon icon = new SideBarIcon();
                    icon.setIcon((ImageIcon) item.getLargeIcon());
                    setIcon(icon);
                }
                return this;
            }
        });
        model.addListener(new SideBarModelListener() {
            public void elementChanged(SideBarModel model, SideBarItem item) {
                changed();
            }

            public void elementAdded(SideBarModel model, SideBarItem item) {
                changed();
            }

            public void elementsAdded(SideBarModel model, Collection items) {
                changed();
            }

            public void elementRemoved(SideBarModel model, SideBarItem item) {
                changed();
            }

            public void elementsRemoved(SideBarModel model, Collection items) {
                changed();
            }
        });
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // At least 40 pixels tall, so an empty list still leaves an area to drop onto.
        size.height = Math.max(size.height, 40);
        return size;
    }

    /**
     * Tell the list that its items have changed, and the sidebar that the page's size has.
     */
    protected void changed() {
        // The whole range is reported; for an empty model the range is 0 to 0 rather than 0 to -1.
        fListModel.fireContentsChanged(new ListDataEvent(fListModel, ListDataEvent.CONTENTS_CHANGED, 0,
                Math.max(0, fSideBarModel.size() - 1)));
        // The pane's parent is its page and the page's parent is the sidebar, whose layout uses
        // the preferred height of each page.
        if (getParent() != null && getParent().getParent() != null)
            getParent().getParent().revalidate();
        repaint();
    }
}
