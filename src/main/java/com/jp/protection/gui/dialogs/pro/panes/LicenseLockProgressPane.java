/*
 * A progress step that runs license locking on a background thread. start launches a thread that
 * calls lockLicense on the owning LicenseLockWizard, then queues processLockLicenseResult on the
 * Swing event thread. stop halts the worker if one exists.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseLockWizard;

import dev.gui.wizard.ProgressWizardPane;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class LicenseLockProgressPane
    extends ProgressWizardPane {
  static ResourceBundle res = ResourceBundle.getBundle(
      "com.jp.protection.gui.dialogs.pro.Res");
  public static final String NAME = "LicenseLockProgressPane";

  public LicenseLockProgressPane() {
    setName(NAME);
    pnlWizardHeader.setDescriptionText(res.getString(
        "LicenseLockProgressPane_Descr"));
    pnlWizardHeader.setNameText(res.getString("LicenseLockProgressPane_Name"));
    putClientProperty("topicID", "lock_assistant/progress");
  }

  protected Thread fThread;

  public boolean start() {
    super.start();
    fThread = new Thread() {
      public void run() {
        final LicenseLockWizard wizard = (LicenseLockWizard)
            getWizardDialog();
        try {
          wizard.lockLicense();
        } finally {
          // Queued from finally, so processLockLicenseResult runs on the event thread even when
          // lockLicense throws.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              wizard.processLockLicenseResult();
            }
          });
        }
      }
    };
    fThread.start();
    return true;
  }

  /**
   * Returns true when no worker thread was ever started. Otherwise it stops the worker and returns
   * that thread's interrupted flag.
   */
  public boolean stop() {
    boolean result = true;
    if (fThread != null) {
      fThread.stop();
      result = fThread.isInterrupted();
    }
    return result;
  }

  protected String getCancelPrompt() {
    return null;
  }

}
