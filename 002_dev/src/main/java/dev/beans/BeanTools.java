package dev.beans;

import dev.lang.NestedException;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * Bean helpers.
 */
public class BeanTools {
  private BeanTools() {
  }

  /**
   * Copies the named properties from one bean to another: each is read with the source's getter and written
   * with the target's setter. Nothing is copied from a <code>null</code> source.
   */
  public static void beanCopy(Object aSource, Object aTarget, String[] aPropertyNames) {
    if (aSource == null) {
      return;
    }
    try {
      for (String name : aPropertyNames) {
        Object value = getPropertyDescriptor(aSource.getClass(), name).getReadMethod().invoke(aSource);
        getPropertyDescriptor(aTarget.getClass(), name).getWriteMethod().invoke(aTarget, value);
      }
    }
    catch (Exception ex) {
      throw new NestedException(ex);
    }
  }

  protected static PropertyDescriptor getPropertyDescriptor(Class aClass, String aName) throws IntrospectionException {
    BeanInfo beanInfo = Introspector.getBeanInfo(aClass);
    for (PropertyDescriptor descriptor : beanInfo.getPropertyDescriptors()) {
      if (descriptor.getName().equals(aName)) {
        return descriptor;
      }
    }
    throw new IntrospectionException("No property " + aName + " in " + aClass.getName());
  }
}
