/*
 * Forwards every action event it receives, unchanged, to the dialog's btnCancel_actionPerformed
 * handler.
 */
package com.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LicenseCancelListener implements ActionListener
{
  final LicenseDialog dialog;

  LicenseCancelListener(LicenseDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog.btnCancel_actionPerformed(e);
  }
}
