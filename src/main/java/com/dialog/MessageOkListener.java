/*
 * Forwards every action event it receives, unchanged, to the message dialog's
 * btnOk_actionPerformed handler.
 */
package com.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageOkListener implements ActionListener
{
  final MessageDialog dialog;

  MessageOkListener(MessageDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog.btnOk_actionPerformed(e);
  }
}
