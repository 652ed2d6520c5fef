package dev.beans;

import dev.gui.ReflectivePropertyAccessor;
import dev.lang.NestedException;

/**
 * Bean helpers.
 */
public class BeanTools {
  /**
   * Static helpers only; never instantiated.
   */
  private BeanTools() {
  }

  /**
   * Copies the named properties from one bean to another: each is read with the source's getter and written
   * with the target's setter. Nothing is copied from a <code>null</code> source.
   */
  public static void beanCopy(Object aSource, Object aTarget, String[] aPropertyNames) {
    // A null source copies nothing and leaves the target untouched; the target itself is not
    // checked.
    if (aSource == null) {
      return;
    }
    ReflectivePropertyAccessor accessor = new ReflectivePropertyAccessor();
    try {
      for (String name : aPropertyNames) {
        accessor.setValue(aTarget, name, accessor.getValue(aSource, name), null);
      }
    }
    catch (Exception ex) {
      // The first failing property stops the copy. Properties already written stay written, and
      // the cause is wrapped.
      throw new NestedException(ex);
    }
  }
}
