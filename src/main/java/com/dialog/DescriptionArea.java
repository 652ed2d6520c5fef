package com.dialog;

import javax.swing.JTextArea;

/**
 * The description text of an {@link EntryPanel}, on the panel's background.
 */
class DescriptionArea extends JTextArea
{
  DescriptionArea(EntryPanel panel)
  {
    // Copies the panel's background once; later panel changes are not followed.
    setBackground(panel.getBackground());
  }
}
