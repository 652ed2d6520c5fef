package dev.kit.appshell.comp.sidebar;

import dev.util.collections.BoundList;
import dev.util.collections.ContainerListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * The default model implementation for SideBarItem.
 *
 * @see SideBarItem
 */
public class DefaultSideBarModel implements SideBarModel, PropertyChangeListener {

    // ----------------------------------------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------------------------------------

    protected SideBarItem owner;
    /**
     * Every change to the items goes through this list. Its listener attaches each item to the
     * model and fires the model's events. getItems returns this same list, so edits made through
     * it do the same.
     */
    protected BoundList items;
    protected ContainerListener containerListener;
    protected boolean modified;
    /**
     * Copy-on-write: add and remove store a changed copy. A fire method therefore walks a
     * snapshot, and a listener may add or remove listeners while it is being notified.
     */
    private transient Vector listeners;

    // ------------------------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------------------------

    public DefaultSideBarModel() {
        // Without an owner, items added to this model get a null parent.
        super();
        items = new BoundList(new ArrayList());
        containerListener = new ModelContainerListener(this);
        modified = false;

        items.addContainerListener(containerListener);
    }

    /**
     * Constructor.
     */
    public DefaultSideBarModel(SideBarItem owner) {
        this();
        this.owner = owner;
    }

    // ------------------------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------------------------

    /**
     * Return the owner of this model.
     */
    @Override
    public SideBarItem getOwner() {
        return owner;
    }

    /**
     * Add a new item.
     */
    @Override
    public void addItem(SideBarItem item) {
        items.add(item);
    }

    /**
     * Insert a new item at the specified index.
     */
    @Override
    public void insertItem(SideBarItem item, int index) {
        items.add(index, item);
    }

    /**
     * Return a list that contains all the children of this model.
     */
    @Override
    public List getItems() {
        return items;
    }

    /**
     * Remove the specified child from this model. Returns false if the the item
     * has not been found.
     */
    @Override
    public boolean removeItem(SideBarItem item) {
        return items.remove(item);
    }

    /**
     * Clear this model.
     */
    @Override
    public void clear() {
        items.clear();
    }

    /**
     * Remove the child at the specified index.
     */
    public SideBarItem removeItemAt(int index) {
        return (SideBarItem) items.remove(index);
    }

    /**
     * Return the item at the specified index.
     */
    @Override
    public SideBarItem getItem(int index) {
        return (SideBarItem) items.get(index);
    }

    /**
     * Add the specified listener to the list of listeners.
     */
    public synchronized void addListener(SideBarModelListener l) {
        // A listener already present is ignored, so each listener hears an event once.
        // synchronized keeps two concurrent additions from losing one.
        Vector v = ((listeners == null) ? new Vector(2) : (Vector) listeners.clone());
        if (!v.contains(l)) {
            v.addElement(l);
            listeners = v;
        }
    }

    /**
     * Remove the specified listener from the list.
     */
    public synchronized void removeListener(SideBarModelListener l) {
        // Removing a listener that is absent, or when there are none, does nothing.
        if (listeners != null && listeners.contains(l)) {
            Vector v = (Vector) listeners.clone();
            v.removeElement(l);
            listeners = v;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Protected methods
    // ------------------------------------------------------------------------------------------

    /**
     * Fire an element change event.
     */
    protected void fireElementChanged(SideBarItem item) {
        if (listeners != null) {
            // The reference is read once, so the loop keeps the snapshot it started with even if
            // the listeners change meanwhile.
            Vector targets = listeners;
            final int size = targets.size();
            for (int i = 0; i < size; i++) {
                ((SideBarModelListener) targets.elementAt(i)).elementChanged(this, item);
            }
        }
    }

    /**
     * Fire an element removed event.
     */
    protected void fireElementRemoved(SideBarItem item) {
        if (listeners != null) {
            Vector targets = listeners;
            final int size = targets.size();
            for (int i = 0; i < size; i++) {
                ((SideBarModelListener) targets.elementAt(i)).elementRemoved(this, item);
            }
        }
    }

    /**
     * Fire an elements added event.
     */
    protected void fireElementsAdded(Collection items) {
        if (listeners != null) {
            Vector targets = listeners;
            final int size = targets.size();
            for (int i = 0; i < size; i++) {
                ((SideBarModelListener) targets.elementAt(i)).elementsAdded(this, items);
            }
        }
    }

    /**
     * Fire an element added event.
     */
    protected void fireElementAdded(SideBarItem item) {
        if (listeners != null) {
            Vector targets = listeners;
            final int size = targets.size();
            for (int i = 0; i < size; i++) {
                ((SideBarModelListener) targets.elementAt(i)).elementAdded(this, item);
            }
        }
    }

    /**
     * Fire an elements removed event.
     */
    protected void fireElementsRemoved(Collection items) {
        if (listeners != null) {
            Vector targets = listeners;
            final int size = targets.size();
            for (int i = 0; i < size; i++) {
                ((SideBarModelListener) targets.elementAt(i)).elementsRemoved(this, items);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Misc
    // ------------------------------------------------------------------------------------------

    /**
     * Return the size of this model.
     */
    @Override
    public int size() {
        return items.size();
    }

    /**
     * Fired when a property is modified.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event's source must be a SideBarItem, or the cast throws.
        fireElementChanged((SideBarItem) evt.getSource());
    }

    /**
     * Has this model been modified ?
     */
    public boolean isModified() {
        // Only setModified changes this flag; adding or removing items leaves it as it is.
        return modified;
    }

    /**
     * Set model modified.
     */
    public void setModified(boolean val) {
        modified = val;
    }

    public int indexOf(SideBarItem nItem) {
        return items.indexOf(nItem);
    }
}
