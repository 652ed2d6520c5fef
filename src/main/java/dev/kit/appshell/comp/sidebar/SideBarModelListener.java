package dev.kit.appshell.comp.sidebar;

import java.util.Collection;

/**
 * Listener for the items added to, removed from or changed in a {@link SideBarModel}.
 */
public interface SideBarModelListener {

    void elementChanged(SideBarModel model, SideBarItem item);

    void elementAdded(SideBarModel model, SideBarItem item);

    /**
     * Reports several items in one call, as a raw collection.
     */
    void elementsAdded(SideBarModel model, Collection items);

    void elementRemoved(SideBarModel model, SideBarItem item);

    void elementsRemoved(SideBarModel model, Collection items);
}
