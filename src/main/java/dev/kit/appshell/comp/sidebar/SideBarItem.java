package dev.kit.appshell.comp.sidebar;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * An item of a sidebar: a label with a large icon and a rollover icon. The models that hold the item learn of its
 * changes.
 */
public class SideBarItem implements Cloneable, Serializable {

    // ----------------------------------------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------------------------------------

    protected String fLabel;
    protected Icon fLargeIcon;
    protected Icon fLargeRolloverIcon;
    protected SideBarItem fParent;
    /**
     * Listeners are only the models passed to setModel. firePropertyChange sends nothing when the
     * old and new values are equal and non-null.
     */
    protected PropertyChangeSupport fChangeSupport = new PropertyChangeSupport(this);

    // ------------------------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------------------------

    public String getLabel() {
        return fLabel;
    }

    public void setLabel(String label) {
        String old = fLabel;
        fLabel = label;
        // Fired after the field is set, so a model reading the item sees the new label.
        fChangeSupport.firePropertyChange("label", old, label);
    }

    public Icon getLargeIcon() {
        return fLargeIcon;
    }

    public void setLargeIcon(Icon icon) {
        Icon old = fLargeIcon;
        fLargeIcon = icon;
        fChangeSupport.firePropertyChange("largeIcon", old, icon);
    }

    /**
     * Return the icon shown while the mouse is over the item, or null for the large icon.
     */
    public Icon getLargeRolloverIcon() {
        return fLargeRolloverIcon;
    }

    public void setLargeRolloverIcon(Icon icon) {
        Icon old = fLargeRolloverIcon;
        fLargeRolloverIcon = icon;
        fChangeSupport.firePropertyChange("largeRolloverIcon", old, icon);
    }

    /**
     * Set the item that owns the model holding this one.
     */
    public void setParent(SideBarItem parent) {
        fParent = parent;
    }

    /**
     * Attach this item to a model that holds it: a model that listens to properties learns of the changes.
     */
    public void setModel(SideBarModel model) {
        // A model that is not a PropertyChangeListener is not registered and gets no change
        // events. Attaching the same model twice registers it twice.
        if (model instanceof PropertyChangeListener)
            fChangeSupport.addPropertyChangeListener((PropertyChangeListener) model);
    }

    /**
     * Detach this item from a model that no longer holds it.
     */
    public void removeModel(SideBarModel model) {
        if (model instanceof PropertyChangeListener)
            fChangeSupport.removePropertyChangeListener((PropertyChangeListener) model);
    }

    /**
     * Return a copy of this item that belongs to no model.
     */
    @Override
    public Object clone() {
        try {
            // The copy is shallow: it shares the label and icons with this item.
            SideBarItem copy = (SideBarItem) super.clone();
            copy.fParent = null;
            // A fresh support with the copy as source keeps the copy's changes from reaching this
            // item's models.
            copy.fChangeSupport = new PropertyChangeSupport(copy);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new InternalError(e);
        }
    }
}
