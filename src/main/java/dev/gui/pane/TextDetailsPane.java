/*
 * Abstract details pane that shows an item as text in a top-aligned label inside a scroll pane.
 * Bus events handled through DetailsPane reach onItemAdded, onItemChanged and onItemRemoved, which
 * pass through showDetails and toDetailsText into setDetails; removal clears the text. Subclasses
 * can override toDetailsText to format items, which by default uses toString.
 */
package dev.gui.pane;

import dev.gui.JScrollPaneEx;
import dev.gui.ScrollViewport;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public abstract class TextDetailsPane extends DetailsPane
   {
      // fields
      // --------------------------------------------

      static final EmptyBorder EMPTY_BORDER   = new EmptyBorder(5, 5, 5, 5);

      /**
       * Holds lblDetails inside its DetailsViewport; scrolling is off until
       * setScrollEnabled(true).
       */
      JScrollPaneEx            scrDetails     = new JScrollPaneEx();
      JLabel                   lblDetails     = new JLabel();

      /**
       * A 1x1 rectangle at the origin, used to bring the top-left corner back into view after each
       * text change.
       */
      static final Rectangle   SCROLL_RECT    = new Rectangle(0, 0, 1, 1);

      /**
       * BorderLayout constraint under which the scroll pane is added in initComponents.
       */
      private static final String     layoutConstraint     = decode("\u001c0&qz-"); // Center
      static final long serialVersionUID    = -3961651964389167481L;
      
      // XOR-decodes an obfuscated string constant
      private static String decode(String s)
      {
         // Each character is XORed with one of five keys chosen by its index modulo 5, and the
         // result is interned.
         char[] chars = s.toCharArray();
         for (int i = 0; i < chars.length; i++)
         {
            int key;
            switch (i % 5)
            {
               case 0:
                  key = 95;
                  break;
               case 1:
                  key = 85;
                  break;
               case 2:
                  key = 72;
                  break;
               case 3:
                  key = 5;
                  break;
               default:
                  key = 31;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
         }
         return new String(chars).intern();
      }

      // properties
      // --------------------------------------------

      /**
       * @return the Details
       */
      public String getDetails()
      {
         return this.lblDetails.getText();
      }

      /**
       * @param text
       *           the Details to set
       */
      public void setDetails(String text)
      {
         this.lblDetails.setText(text);
         // Scrolls back to the top so new text is read from its start rather than at the previous
         // scroll offset.
         this.scrDetails.scrollRectToVisible(SCROLL_RECT);
      }

       // ctors
      // --------------------------------------------

      public TextDetailsPane()
      {
         super();
         // A failure while building components is only printed, leaving the pane partly
         // initialized instead of failing construction.
         try
         {
            this.initComponents();
         }
         catch (Exception ex)
         {
        	 ex.printStackTrace();
         }
      }

      // public void setScrollEnabled (boolean flag)
      // ---------------------
      /**
 * @param flag
 */
public void setScrollEnabled(boolean flag)
      {
         this.scrDetails.setScrollEnabled(flag);
      }

      // public boolean isScrollEnabled ()
      // ---------------------
      /**
 * @return true if scrolling is enabled
 */
public boolean isScrollEnabled()
      {
         return this.scrDetails.isScrollEnabled();
      }

      // private void initComponents ()
      // --------------------------------------------
      /**
       * @throws Exception
       */
      private void initComponents() throws Exception
      {
         // EMPTY_BORDER is shared by the pane and the label, giving five pixels of padding on each
         // side at both levels.
         this.setBorder(EMPTY_BORDER);
         this.scrDetails.setScrollEnabled(false);
         ScrollViewport viewport = new DetailsViewport(this);
         // A transparent viewport lets the pane's background show behind the label.
         viewport.setOpaque(false);
         this.scrDetails.setViewport(viewport);
         this.setLayout(new BorderLayout());
         // Top alignment keeps short text at the top of the area instead of centered vertically.
         this.lblDetails.setVerticalAlignment(SwingConstants.TOP);
         this.lblDetails.setVerticalTextPosition(AbstractButton.TOP);
         this.lblDetails.setBorder(EMPTY_BORDER);
         this.add(scrDetails, layoutConstraint);
         // Added to the DetailsViewport installed above, since getViewport now returns it.
         this.scrDetails.getViewport().add(this.lblDetails, null);
      }

      // public String toDetailsText (Object item)
      // --------------------------------------------

      /**
       * @param item
       * @return text representation of the item
       */
      public String toDetailsText(Object item)
      {
         // Null maps to null, which setDetails turns into an empty label.
         return item != null ? item.toString() : null;
      }

      // protected void showDetails (Object item)
      // --------------------------------------------

      /**
       * @param item
       */
      protected void showDetails(Object item)
      {
         this.setDetails(this.toDetailsText(item));
      }

      // public void onItemAdded (Object token, Object item)
      // --------------------------------------------

      /**
       * @param token
       * @param item
       */
      @Override
      public void onItemAdded(Object token, Object item)
      {
         this.showDetails(item);
      }

      // public void onItemChanged (Object token, Object item)
      // --------------------------------------------

      /**
       * @param token
       * @param item
       */
      @Override
      public void onItemChanged(Object token, Object item)
      {
         this.showDetails(item);
      }

      // public void onItemRemoved (Object token, Object item)
      // --------------------------------------------

      /**
       * @param token
       * @param item
       */
      @Override
      public void onItemRemoved(Object token, Object item)
      {
         this.showDetails(null);
      }
   }
