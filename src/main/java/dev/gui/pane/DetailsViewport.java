package dev.gui.pane;

import dev.gui.ScrollViewport;

import java.awt.Point;

/**
 * Viewport of a TextDetailsPane: it keeps its view at the top while the pane's
 * scrolling is switched off.
 */
class DetailsViewport extends ScrollViewport
   {
      final TextDetailsPane pane;

      DetailsViewport(TextDetailsPane textDetailsPane)
      {
         pane = textDetailsPane;
      }

      @Override
      public void setViewPosition(Point p)
      {
         // While scrolling is off, position changes are dropped, so the view keeps its current
         // position.
         if (pane.isScrollEnabled())
         {
            super.setViewPosition(p);
         }
      }
   }
