package dev.util.collections;

import java.util.Collection;

/**
 * Listener for elements added to or removed from a container such as a {@link BoundList}.
 */
public interface ContainerListener {

    /**
     * @param element the element added
     * @param source  the container
     */
    void elementAdded(Object element, Object source);

    void elementRemoved(Object element, Object source);

    void elementsAdded(Collection elements, Object source);

    void elementsRemoved(Collection elements, Object source);
}
