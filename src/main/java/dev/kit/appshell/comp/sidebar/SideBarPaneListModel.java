/*
 * Exposes a ShortcutsSideBarPane's side bar model as a Swing ListModel without copying it. Size
 * and elements are read from the pane's fSideBarModel on every call, so the list follows the
 * current items. Listener registration is copy-on-write: add and remove are synchronized and
 * replace the Vector with a modified clone. The fire methods loop over whichever Vector was
 * current when they started, so a listener added or removed during dispatch does not disturb that
 * loop. The fire methods only relay an event the caller builds, and nothing in this class calls
 * them.
 */
package dev.kit.appshell.comp.sidebar;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The list model associated with shortcuts pane.
 */
class SideBarPaneListModel implements ListModel {

    // ----------------------------------------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------------------------------------

    final ShortcutsSideBarPane pane;
    /**
     * The field is null until the first listener is added, and the fire methods treat null as
     * having no listeners.
     */
    private transient Vector listeners;

    // ------------------------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------------------------

    SideBarPaneListModel(ShortcutsSideBarPane pane) {
        super();

        this.pane = pane;
    }

    // ------------------------------------------------------------------------------------------
    // ListModel implementation
    // ------------------------------------------------------------------------------------------

    /**
     * Compute the list size.
     */
    @Override
    public int getSize() {
        // The count comes from the model's item list rather than a cached value; a model with 4
        // items gives size 4 and valid indexes 0 to 3.
        return pane.fSideBarModel.getItems().size();
    }

    /**
     * Compute the element dynamically.
     */
    @Override
    public Object getElementAt(int index) {
        // Delegates to the model's getItem with the same index, so out-of-range handling is the
        // model's.
        return pane.fSideBarModel.getItem(index);
    }

    /**
     * Remove the specified listener from this model.
     */
    @Override
    public synchronized void removeListDataListener(ListDataListener l) {
        // A listener that was never added leaves the Vector unchanged, and the clone is made only
        // when there is something to remove.
        if (listeners != null && listeners.contains(l)) {
            Vector v = (Vector) listeners.clone();
            v.removeElement(l);
            listeners = v;
        }
    }

    /**
     * Add the specified listener to this model.
     */
    @Override
    public synchronized void addListDataListener(ListDataListener l) {
        // Duplicates are ignored, so adding the same listener twice keeps one entry; the first add
        // creates a Vector with room for two.
        Vector v = ((listeners == null) ? new Vector(2) : (Vector) listeners.clone());
        if (!v.contains(l)) {
            v.addElement(l);
            listeners = v;
        }
    }

    /**
     * Fire an interval added event.
     */
    protected void fireIntervalAdded(ListDataEvent evt) {
        if (listeners != null) {
            // The local reference pins the current Vector, because a concurrent add or remove
            // swaps in a new Vector instead of changing this one.
            Vector targets = listeners;
            final int size = targets.size();
            for (int i = 0; i < size; i++) {
                ((ListDataListener) targets.elementAt(i)).intervalAdded(evt);
            }
        }
    }

    /**
     * Fire an interval removed event.
     */
    protected void fireIntervalRemoved(ListDataEvent evt) {
        if (listeners != null) {
            // This uses the same snapshot dispatch as fireIntervalAdded, calling intervalRemoved
            // on each listener in registration order.
            Vector targets = listeners;
            final int size = targets.size();
            for (int i = 0; i < size; i++) {
                ((ListDataListener) targets.elementAt(i)).intervalRemoved(evt);
            }
        }
    }

    /**
     * Fire a contents changed event.
     */
    protected void fireContentsChanged(ListDataEvent evt) {
        if (listeners != null) {
            // This uses the same snapshot dispatch, calling contentsChanged on each listener in
            // registration order.
            Vector targets = listeners;
            final int size = targets.size();
            for (int i = 0; i < size; i++) {
                ((ListDataListener) targets.elementAt(i)).contentsChanged(evt);
            }
        }
    }
}
