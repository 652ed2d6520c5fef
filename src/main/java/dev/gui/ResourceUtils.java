package dev.gui;

import javax.swing.Icon;

/**
 * Loads resources relative to a class.
 */
public class ResourceUtils {
  /**
   * Only static methods; no instances.
   */
  private ResourceUtils() {
  }

  /**
   * @return the image icon, or <code>null</code> if there is no such resource
   */
  public static Icon loadImageIcon(Class aClass, String aResourceName) {
    return IconLoader.getIcon(aClass, aResourceName);
  }
}
