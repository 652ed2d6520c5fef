package dev.gui.border;

import dev.gui.actions.BasicAction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

/**
 * Border that draws a line on each chosen side. Its insets are 1 on a drawn side and 0 on the
 * others, whatever the stroke width. All four sides are drawn by default.
 */
public class SideLineBorder extends AbstractBorder
   {
      // fields
      // ---------------

      protected boolean   showTop    = true;
      protected boolean   showRight  = true;
      protected boolean   showBottom = true;
      protected boolean   showLeft   = true;
      protected Color     color      = Color.black;
      protected Stroke    stroke;

      /**
       * Alternates dashes and gaps of one unit each. It only takes effect when passed to
       * setStroke.
       */
      public final static BasicStroke DASH_STROKE = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[]
         { 1.0f, 1.0f }, 0.0f);

      // ctors
      // -------------

      /**
       * Instantiates new SideLineBorder object
       */
      public SideLineBorder()
      {
      }

      /**
       * Instantiates new SideLineBorder object
       * 
       * @param color
       */
      public SideLineBorder(Color color)
      {
         this.color = color;
      }

      /**
       * Instantiates new SideLineBorder object
       * 
       * @param showTop
       * @param showRight
       * @param showBottom
       * @param showLeft
       */
      public SideLineBorder(boolean showTop, boolean showRight, boolean showBottom, boolean showLeft)
      {
         this.showTop = showTop;
         this.showRight = showRight;
         this.showBottom = showBottom;
         this.showLeft = showLeft;
      }

      /**
       * Instantiates new SideLineBorder object
       * 
       * @param showTop
       * @param showRight
       * @param showBottom
       * @param showLeft
       * @param color
       */
      public SideLineBorder(boolean showTop, boolean showRight, boolean showBottom, boolean showLeft, Color color)
      {
         this(showTop, showRight, showBottom, showLeft);
         this.color = color;
      }

      // properties
      // ---------------

      /**
       * @return the stroke
       */
      public Stroke getStroke()
      {
         return stroke;
      }

      /**
       * @param stroke
       *           the stroke to set
       */
      public void setStroke(Stroke stroke)
      {
         this.stroke = stroke;
      }

      // public override void paintBorder (Component c,
      // ^ Graphics g, int x, int y, int width, int height)
      // --------------------------------------------

      @Override
      public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
      {
         Graphics2D g2 = (Graphics2D) g;

         // Lines are drawn relative to 0,0. The opposite translate at the end undoes this shift on
         // the shared Graphics.
         g2.translate(x, y);
         g2.setColor(color);

         // Saved so that a custom stroke does not carry over into later painting on the same
         // Graphics.
         Stroke oldStroke = g2.getStroke();

         if (stroke != null)
         {
            g2.setStroke(stroke);
         }

         if (showTop)
         {
            g2.drawLine(0, 0, width, 0);
         }

         if (showRight)
         {
            // The right and bottom lines use width - 1 and height - 1 so they fall inside the
            // border area; with width 100 the right line sits at x = 99.
            g2.drawLine(width - 1, 0, width - 1, height);
         }

         if (showBottom)
         {
            g2.drawLine(0, height - 1, width, height - 1);
         }

         if (showLeft)
         {
            g2.drawLine(0, 0, 0, height);
         }

         if (oldStroke != null)
         {
            g2.setStroke(oldStroke);
         }

         g2.translate(-x, -y);
      }

      // public override Insets getBorderInsets (Component c)
      // ^ 
      // --------------------------------------------

      /**
       * @param c
       * @return the insets
       */
      @Override
      public Insets getBorderInsets(Component c)
      {
         int counter = BorderFlags.counter;

         Insets insets = new Insets(0, 0, 0, 0);

         insets.top = showTop ? 1 : 0;
         insets.right = showRight ? 1 : 0;
         insets.bottom = showBottom ? 1 : 0;
         insets.left = showLeft ? 1 : 0;
         // The insets never depend on this branch; only the counter changes.
         if (BasicAction.toggle)
         {
            counter++;
            BorderFlags.counter = counter;
         }
         return insets;
      }

      /*
       * (non-Javadoc)
       * 
       * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component, java.awt.Insets)
       */
      @Override
      public Insets getBorderInsets(Component c, Insets insets)
      {
         // Fills the caller's Insets instead of allocating a new one; the values match
         // getBorderInsets(Component).
         insets.top = showTop ? 1 : 0;
         insets.right = showRight ? 1 : 0;
         insets.bottom = showBottom ? 1 : 0;
         insets.left = showLeft ? 1 : 0;
         return insets;
      }

      // public override boolean isBorderOpaque ()
      // ----------------------
      /**
       * @return true
       */
      @Override
      public boolean isBorderOpaque()
      {
         return true;
      }

      /**
       * @return the color
       */
      public Color getColor()
      {
         return this.color;
      }

      /**
       * @param color
       *           the color to set
       */
      public void setColor(Color color)
      {
         this.color = color;
      }

   }
