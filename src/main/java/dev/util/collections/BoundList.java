/*
 * Wraps a list so that each add or remove made through it reaches every registered
 * ContainerListener with the element and its position. Changes made directly to the contained list
 * are not reported.
 */
package dev.util.collections;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * List over a contained list which tells its ContainerListeners of each element added or removed.
 */
public class BoundList extends AbstractList implements Serializable {
  public BoundList(List aList) {
    fList = aList;
  }

  public List getContainedList() {
    return fList;
  }

  public Object get(int anIndex) {
    return fList.get(anIndex);
  }

  public int size() {
    return fList.size();
  }

  public void add(int anIndex, Object anElement) {
    fList.add(anIndex, anElement);
    // Lets AbstractList's iterators detect changes made during iteration.
    modCount++;
    for (ContainerListener listener : fContainerListeners)
      listener.elementAdded(anElement, anIndex);
  }

  public Object remove(int anIndex) {
    Object result = fList.remove(anIndex);
    modCount++;
    for (ContainerListener listener : fContainerListeners)
      listener.elementRemoved(result, anIndex);
    return result;
  }

  public Object set(int anIndex, Object anElement) {
    // Listeners see a removal followed by an addition at the same index.
    Object result = remove(anIndex);
    add(anIndex, anElement);
    return result;
  }

  public void addContainerListener(ContainerListener aListener) {
    // Registering the same listener twice still notifies it only once.
    fContainerListeners.addIfAbsent(aListener);
  }

  protected List fList;
  /**
   * Listeners may register during a notification without breaking the loop.
   */
  protected CopyOnWriteArrayList<ContainerListener> fContainerListeners = new CopyOnWriteArrayList<ContainerListener>();
}
