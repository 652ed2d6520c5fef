/*
 * A progress step that runs license activation on a background thread and returns the result to
 * the Swing event thread. start launches a thread that calls activateLicense on the owning
 * LicenseActivationWizard. Whether that call returns or throws, processActivationResult is queued
 * with invokeLater, so result handling happens on the event thread. The owning dialog must be a
 * LicenseActivationWizard, or the cast inside the thread fails.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseActivationWizard;

import dev.gui.wizard.ProgressWizardPane;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class LicenseActivationProgressPane
    extends ProgressWizardPane {
  static ResourceBundle res = ResourceBundle.getBundle(
      "com.jp.protection.gui.dialogs.pro.Res");
  public static final String NAME = "LicenseActivationProgressPane";

  public LicenseActivationProgressPane() {
    setName(NAME);
    pnlWizardHeader.setDescriptionText(res.getString(
        "ActivationProgressPane_Descr"));
    pnlWizardHeader.setNameText(res.getString("ActivationProgressPane_Name"));
    putClientProperty("topicID", "activation_assistant/progress");
  }

  protected Thread fThread;

  public boolean start() {
    super.start();
    fThread = new Thread() {
      public void run() {
        final LicenseActivationWizard wizard = (LicenseActivationWizard)
            getWizardDialog();
        try {
          wizard.activateLicense();
        } finally {
          // Queued from finally, so the result handler is scheduled even when activateLicense
          // throws.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              wizard.processActivationResult();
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
