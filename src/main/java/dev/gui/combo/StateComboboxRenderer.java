/*
 * Renders StateCombobox entries: when the owning combo box reports that codes are shown, a known
 * state name is replaced by that name, a separator and the code at the same array position, and
 * every other value goes unchanged to the default list renderer.
 */
package dev.gui.combo;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer for StateCombobox. If codes are shown it displays
 * the state name together with its code.
 * 
 */
class StateComboboxRenderer extends DefaultListCellRenderer
   {
      private static final String separator = decode("LXL"); // " - "
      final StateCombobox         owner;

      /**
       * @param usaStateCombobox
       */
      StateComboboxRenderer(StateCombobox usaStateCombobox)
      {
         owner = usaStateCombobox;
      }

      // XOR-decodes an obfuscated string constant
      private static String decode(String s)
      {
         // Each character is XORed with one of five fixed keys chosen by its index modulo 5, so
         // indexes 0 and 5 share a key, and the interned result is computed once for the static
         // field.
         char[] chars = s.toCharArray();
         for (int i = 0; i < chars.length; i++)
         {
            int key;
            switch (i % 5)
            {
               case 0:
                  key = 108;
                  break;
               case 1:
                  key = 117;
                  break;
               case 2:
                  key = 108;
                  break;
               case 3:
                  key = 106;
                  break;
               default:
                  key = 100;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
         }
         return new String(chars).intern();
      }

      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {

         // indexOf compares with equals, so a null or unknown value gives -1 and keeps its own
         // text; stateCodes must line up with stateNames index by index.
         int i = java.util.Arrays.asList(StateCombobox.stateNames).indexOf(value);
         if (owner.isShowCodes() && i >= 0)
         {
            value = StateCombobox.stateNames[i] + separator + StateCombobox.stateCodes[i];
         }

         super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         return this;
      }
   }
