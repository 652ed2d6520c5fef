package dev.util;

/**
 * Gives the key under which a HashedBoundList finds an element.
 *
 * @see dev.util.collections.HashedBoundList
 */
public interface HashedListStrategy {
  public Object getKeyForObject(Object anObject);
}
