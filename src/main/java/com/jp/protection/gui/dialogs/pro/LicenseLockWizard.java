package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.pro.panes.LicenseLockProgressPane;
import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.LicenseHostPro;

import dev.gui.UIUtils;
import dev.gui.wizard.MessageWizardPane;
import dev.gui.wizard.ProgressWizardPane;

import java.awt.Component;
import java.util.ResourceBundle;

/**
 * Locks the License on its licensing server again: the first pane tells why it is not locked, Finish tries to
 * lock it with progress, and the wizard closes once it is locked.
 */
public class LicenseLockWizard extends BasicLicenseWizard {
  /**
   * Resource bundle shared by all panes and wizards of this package; every key used here must
   * exist in it, or getString throws when the class loads.
   */
  static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res"); //$NON-NLS-1$

  public LicenseLockWizard(Component anOwner) {
    super(anOwner);
    setTitle(res.getString("License_Lock")); //$NON-NLS-1$
    setWizardIcon(LicenseActivationWizard.WIZARD_ICON);
    fMessageWizardPane.setNameText(res.getString("LicenseLockPane_Name")); //$NON-NLS-1$
    fMessageWizardPane.setDescriptionText(res.getString("LicenseLockPane_Descr")); //$NON-NLS-1$
    addWizardPane(fMessageWizardPane);
    fLicenseLockProgressPane.addOperation(fLockOperation);
    addWizardPane(fLicenseLockProgressPane);
    UIUtils.applyComponentOrientation(this);
  }

  public LicenseHostPro getLicenseHost() {
    return fLicenseHost;
  }

  public void setLicenseHost(LicenseHostPro aLicenseHost) {
    fLicenseHost = aLicenseHost;
  }

  /**
   * Call setLicenseHost first, since the host is used unchecked. The prompt names the License's
   * licensing server and, after a failed attempt, adds the last failure on a new line. The wizard
   * then always opens on the first pane.
   */
  public boolean executeModal() {
    License license = fLicenseHost.getLicense(false);
    fMessageWizardPane.setMessage(res.getString("Lock_Prompt") + " " + license.getLicensingServerAddress() + //$NON-NLS-1$
                                  (fLockFailure != null ? "\n" + fLockFailure : ""));
    setActiveWizardPane(fMessageWizardPane);
    return super.executeModal();
  }

  /**
   * Finish on the first pane does not close the wizard. It moves to the progress pane, with the
   * first pane as its back pane, and returns 0. On any other pane the base behaviour applies.
   */
  protected int doFinish() {
    if (fActiveWizardPane == fMessageWizardPane) {
      fLicenseLockProgressPane.setBackPaneName(fMessageWizardPane.getName());
      setActiveWizardPane(fLicenseLockProgressPane);
      return 0;
    }
    return super.doFinish();
  }

  /**
   * Locks the License on its licensing server.
   *
   * @return whether it is locked
   */
  public boolean lockLicense() {
    // The operation is marked running before the call, so the progress pane can show it while the
    // lock runs. A null result means locked; any other value is the failure text kept for the
    // prompt and the error.
    fLockOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
    fLockFailure = fLicenseHost.getLicensingServiceSupport().lockLicense(fLicenseHost.getLicense(false));
    fLockOperation.setStatus(fLockFailure == null ? ProgressWizardPane.Operation.STATUS_DONE : ProgressWizardPane.Operation.STATUS_FAILED);
    return fLockFailure == null;
  }

  /**
   * Closes the wizard once the License is locked; otherwise tells why and returns to the first pane.
   */
  public void processLockLicenseResult() {
    if (fLockFailure == null) {
      // A modal result of 1 is set only after a successful lock.
      setModalResult(1);
      setVisible(false);
    } else {
      error(res.getString("Unable_to_lock") + "\n" + fLockFailure); //$NON-NLS-1$
      setActiveWizardPane(fMessageWizardPane);
    }
  }

  protected LicenseHostPro fLicenseHost;
  protected String fLockFailure;
  protected MessageWizardPane fMessageWizardPane = new MessageWizardPane();
  protected LicenseLockProgressPane fLicenseLockProgressPane = new LicenseLockProgressPane();
  protected ProgressWizardPane.Operation fLockOperation =
      new ProgressWizardPane.Operation(res.getString("Lock_OP_Name"), res.getString("Lock_OP_Descr")); //$NON-NLS-1$ //$NON-NLS-2$
}
