/*
 * Forwards every action event it receives, unchanged, to the dialog's rbtnReject_actionPerformed
 * handler.
 */
package com.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RejectToggleListener implements ActionListener
{
  final LicenseDialog dialog;

  RejectToggleListener(LicenseDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog.rbtnReject_actionPerformed(e);
  }
}
