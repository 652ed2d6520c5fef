/*
 * A progress step that runs online license deactivation on a background thread. start launches a
 * thread that calls deactivateOnline on the owning LicenseDeactivationWizard, then queues
 * processDeactivationResult on the Swing event thread. stop halts that worker if one exists. A
 * cancel prompt of null is supplied to the base progress pane.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;

import dev.gui.wizard.ProgressWizardPane;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class LicenseDeactivationProgressPane
    extends ProgressWizardPane {
  static ResourceBundle res = ResourceBundle.getBundle(
      "com.jp.protection.gui.dialogs.pro.Res");
  public static final String NAME = "LicenseDeactivationProgressPane";

  public LicenseDeactivationProgressPane() {
    setName(NAME);
    pnlWizardHeader.setDescriptionText(res.getString(
        "DeactivationProgressPane_Descr"));
    pnlWizardHeader.setNameText(res.getString("DeactivationProgressPane_Name"));
    putClientProperty("topicID", "deactivation_assistant/progress");
  }

  protected Thread fThread;

  public boolean start() {
    super.start();
    fThread = new Thread() {
      public void run() {
        final LicenseDeactivationWizard wizard = (LicenseDeactivationWizard)
            getWizardDialog();
        try {
          wizard.deactivateOnline();
        } finally {
          // Queued from finally, so processDeactivationResult runs on the event thread after every
          // attempt, including one where deactivateOnline throws.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              wizard.processDeactivationResult();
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
