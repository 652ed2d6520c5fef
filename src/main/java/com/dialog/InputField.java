package com.dialog;

import javax.swing.JTextField;

/**
 * The read-only input text of an {@link EntryPanel}: it can be selected and copied; it takes the panel's background.
 */
class InputField extends JTextField
{
  InputField(EntryPanel panel)
  {
    // Copies the panel's background once; later panel changes are not followed.
    setBackground(panel.getBackground());
  }
}
