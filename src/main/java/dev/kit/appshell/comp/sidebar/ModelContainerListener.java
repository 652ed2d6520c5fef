/*
 * Keeps items and model in step as the model's BoundList changes, since it is registered as that
 * list's container listener. On each add it sets the item's parent to the model owner and attaches
 * the model; on each remove it clears the parent and detaches the model. Only after that
 * bookkeeping does it call the matching fire method on the model, so model listeners see items
 * that are already linked or unlinked. The index argument is ignored in all four callbacks.
 */
package dev.kit.appshell.comp.sidebar;

import dev.util.collections.ContainerListener;

import java.util.Collection;
import java.util.Iterator;

/**
 * Container listener for model items.
 */
class ModelContainerListener implements ContainerListener {

    // ------------------------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------------------------

    final DefaultSideBarModel model;

    // ------------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------------

    ModelContainerListener(DefaultSideBarModel model) {
        super();
        this.model = model;
    }

    // ------------------------------------------------------------------------------------------
    // ContainerListener implementation
    // ------------------------------------------------------------------------------------------

    @Override
    public void elementAdded(Object object, Object index) {
        // attach the item to the model
        SideBarItem item = (SideBarItem) object;
        // Owner is null when the model was built with the no-argument constructor, and the item
        // then gets a null parent.
        item.setParent(model.getOwner());
        item.setModel(model);

        // fire an element added event
        model.fireElementAdded(item);
    }

    @Override
    public void elementRemoved(Object object, Object index) {
        // detach the item from the model
        SideBarItem item = (SideBarItem) object;
        item.setParent(null);
        item.removeModel(model);

        // fire an element removed event
        model.fireElementRemoved(item);
    }

    @Override
    public void elementsAdded(Collection items, Object index) {
        // Every item in the bulk add is linked before any event goes out, so listeners never see a
        // partly attached batch.
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            SideBarItem item = (SideBarItem) i.next();
            item.setParent(model.getOwner());
            item.setModel(model);
        }

        // One bulk event carries the whole collection instead of one event per item.
        model.fireElementsAdded(items);
    }

    @Override
    public void elementsRemoved(Collection items, Object index) {
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            SideBarItem item = (SideBarItem) i.next();
            item.removeModel(model);
            item.setParent(null);
        }

        // Items are already unlinked when listeners receive the removal event.
        model.fireElementsRemoved(items);
    }
}
