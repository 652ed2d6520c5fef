package dev.gui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.util.Locale;

/**
 * User interface helpers.
 */
public class UIUtils {
  private UIUtils() {
  }

  /**
   * Lays the component and its children out in the orientation of the default locale (right to left for
   * Arabic or Hebrew, for example).
   */
  public static void applyComponentOrientation(Component aComponent) {
    // The orientation is applied to the component and all its current children, so call this after
    // the children are added.
    aComponent.applyComponentOrientation(ComponentOrientation.getOrientation(Locale.getDefault()));
  }
}
