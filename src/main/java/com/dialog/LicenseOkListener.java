/*
 * Forwards every action event it receives, unchanged, to the dialog's btnOK_actionPerformed
 * handler.
 */
package com.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LicenseOkListener implements ActionListener
{
  final LicenseDialog dialog;

  LicenseOkListener(LicenseDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog.btnOK_actionPerformed(e);
  }
}
