package dev.kit.appshell.comp.sidebar;

import java.io.Serializable;
import java.util.List;

/**
 * The items of a sidebar, or of a page's shortcuts, in their order.
 */
public interface SideBarModel extends Serializable {

    /**
     * Return the item that owns this model, or null for a sidebar's own model.
     */
    SideBarItem getOwner();

    void addItem(SideBarItem item);

    void insertItem(SideBarItem item, int index);

    List getItems();

    boolean removeItem(SideBarItem item);

    void clear();

    SideBarItem getItem(int index);

    int size();

    /**
     * The interface has no method for removing a listener.
     */
    void addListener(SideBarModelListener l);
}
