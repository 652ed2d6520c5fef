/*
 * The callbacks a BoundList makes on each change. BoundList uses only the single-element ones and
 * passes the int position boxed as the index.
 */
package dev.util.collections;

import java.io.Serializable;
import java.util.Collection;

/**
 * Receives the changes of a BoundList.
 *
 * @see BoundList
 */
public interface ContainerListener extends Serializable {
  public void elementAdded(Object anElement, Object anIndex);

  public void elementRemoved(Object anElement, Object anIndex);

  public void elementsAdded(Collection anElements, Object anIndex);

  public void elementsRemoved(Collection anElements, Object anIndex);
}
