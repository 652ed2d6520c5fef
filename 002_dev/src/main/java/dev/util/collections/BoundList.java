package dev.util.collections;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list over another list that tells its {@link ContainerListener}s of each element added or removed, with the
 * list itself as the source.
 */
public class BoundList extends AbstractList {

    protected final List fList;

    protected final List<ContainerListener> fListeners = new CopyOnWriteArrayList<ContainerListener>();

    public BoundList(List list) {
        fList = list;
    }

    /**
     * @return the list this one stands over
     */
    public List getContainedList() {
        return fList;
    }

    public void addContainerListener(ContainerListener listener) {
        fListeners.add(listener);
    }

    public Object get(int index) {
        return fList.get(index);
    }

    public int size() {
        return fList.size();
    }

    public Object set(int index, Object element) {
        Object old = fList.set(index, element);
        for (ContainerListener listener : fListeners) {
            listener.elementRemoved(old, this);
            listener.elementAdded(element, this);
        }
        return old;
    }

    public void add(int index, Object element) {
        fList.add(index, element);
        modCount++;
        for (ContainerListener listener : fListeners) {
            listener.elementAdded(element, this);
        }
    }

    public Object remove(int index) {
        Object old = fList.remove(index);
        modCount++;
        for (ContainerListener listener : fListeners) {
            listener.elementRemoved(old, this);
        }
        return old;
    }

    public boolean addAll(Collection elements) {
        return addAll(size(), elements);
    }

    public boolean addAll(int index, Collection elements) {
        List added = new ArrayList(elements);
        fList.addAll(index, added);
        modCount++;
        for (ContainerListener listener : fListeners) {
            listener.elementsAdded(added, this);
        }
        return !added.isEmpty();
    }

    public void clear() {
        List removed = new ArrayList(fList);
        fList.clear();
        modCount++;
        for (ContainerListener listener : fListeners) {
            listener.elementsRemoved(removed, this);
        }
    }
}
