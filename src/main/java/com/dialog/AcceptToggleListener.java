/*
 * Forwards every action event it receives, unchanged, to the dialog's rbtnAccept_actionPerformed
 * handler.
 */
package com.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptToggleListener implements ActionListener
{
  final LicenseDialog dialog;

  AcceptToggleListener(LicenseDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog.rbtnAccept_actionPerformed(e);
  }
}
