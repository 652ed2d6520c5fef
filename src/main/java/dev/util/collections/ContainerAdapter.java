package dev.util.collections;

import java.util.Collection;

/**
 * ContainerListener which does nothing: extend it to receive only some of the changes.
 */
public class ContainerAdapter implements ContainerListener {
  /**
   * Every method is empty, so a subclass overrides only the changes it needs.
   */
  public void elementAdded(Object anElement, Object anIndex) {
  }

  public void elementRemoved(Object anElement, Object anIndex) {
  }

  public void elementsAdded(Collection anElements, Object anIndex) {
  }

  public void elementsRemoved(Collection anElements, Object anIndex) {
  }
}
