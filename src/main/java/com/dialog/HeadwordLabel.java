package com.dialog;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * The bold headline of an {@link EntryPanel}.
 */
class HeadwordLabel extends JLabel
{
  HeadwordLabel(EntryPanel panel)
  {
    // Bold copy of the panel's font at construction; later font changes aren't followed.
    setFont(panel.getFont().deriveFont(Font.BOLD));
  }
}
