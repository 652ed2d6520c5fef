package dev.util.collections;

import java.util.Collection;

/**
 * A {@link ContainerListener} whose methods do nothing: subclasses override the ones they need.
 */
public class ContainerAdapter implements ContainerListener {

    public void elementAdded(Object element, Object source) {
    }

    public void elementRemoved(Object element, Object source) {
    }

    public void elementsAdded(Collection elements, Object source) {
    }

    public void elementsRemoved(Collection elements, Object source) {
    }
}
