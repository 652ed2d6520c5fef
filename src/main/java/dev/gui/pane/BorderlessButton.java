/*
 * A JButton whose border is set to null after each updateUI, so a look-and-feel change, which
 * reinstalls the delegate's border, still leaves it borderless.
 */
package dev.gui.pane;

import javax.swing.JButton;

class BorderlessButton extends JButton
   {
      final InplaceMessagePane pane;

      BorderlessButton(InplaceMessagePane inplaceMessagePane)
      {
         pane = inplaceMessagePane;
      }

      @Override
      public void updateUI()
      {
         super.updateUI();
         this.setBorder(null);
      }
   }
