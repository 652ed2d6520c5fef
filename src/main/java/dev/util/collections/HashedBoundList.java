/*
 * Keeps a key-to-element map beside the list, filled from the initial elements and updated on each
 * add and remove, so get(Object) finds an element by key without scanning.
 */
package dev.util.collections;

import dev.util.HashedListStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BoundList which also finds its elements by the key its HashedListStrategy gives.
 */
public class HashedBoundList extends BoundList {
  public HashedBoundList(List aList, HashedListStrategy aStrategy, ContainerListener aListener) {
    super(aList);
    fStrategy = aStrategy;
    // When two elements share a key, the later one wins.
    for (Object element : aList)
      fMap.put(aStrategy.getKeyForObject(element), element);
    if (aListener != null)
      addContainerListener(aListener);
  }

  /**
   * @return the element of the key, or <code>null</code>
   */
  public Object get(Object aKey) {
    return fMap.get(aKey);
  }

  public void add(int anIndex, Object anElement) {
    // The map is updated before listeners run, so they can already find the element by its key.
    fMap.put(fStrategy.getKeyForObject(anElement), anElement);
    super.add(anIndex, anElement);
  }

  public Object remove(int anIndex) {
    Object key = fStrategy.getKeyForObject(get(anIndex));
    // get(anIndex) calls BoundList's get(int). The key is dropped only if it still maps to this
    // element, so removing an older duplicate keeps the newer one's entry.
    if (fMap.get(key) == get(anIndex))
      fMap.remove(key);
    return super.remove(anIndex);
  }

  protected HashedListStrategy fStrategy;
  protected Map fMap = new HashMap();
}
