package dev.gui.border;

/**
 * Guard flag left by the obfuscator: read by the borders, never set.
 */
public class BorderFlags
   {
      /**
       * Incremented only in SideLineBorder.getBorderInsets(Component), and only while
       * BasicAction.toggle is set.
       */
      public static int counter;
   }
