package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.LicensingWizard;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseHostIssueResolver;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.ProtectionFactoryPro;

import dev.gui.wizard.WizardDialog;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ResourceBundle;

/**
 * Resolves the issues of a License with the wizards: an expired or invalid License with the licensing wizard, a
 * License that is not activated for this computer with the activation wizard, a License that is not locked on its
 * licensing server with the lock wizard. Without a display, or while a license wizard is open, nothing is resolved.
 */
public class DefaultLicenseHostIssueResolver implements LicenseHostIssueResolver {
  static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res"); //$NON-NLS-1$

  /**
   * The host argument is not kept; each resolve method works on the host it is given.
   */
  public DefaultLicenseHostIssueResolver(LicenseHost aLicenseHost, Component anOwner) {
    fOwner = anOwner;
  }

  public void setProductInfo(ProductInfo aProductInfo) {
    fProductInfo = aProductInfo;
  }

  public boolean resolveLicenseExpired(LicenseHost aSource) {
    // This short-circuits, so no wizard is built when none can be shown, and false then means the
    // issue stays unresolved.
    return canShowWizard() && showLicensingWizard(aSource, res.getString("License_Expired")); //$NON-NLS-1$
  }

  public boolean resolveLicenseInvalid(LicenseHost aSource) {
    return canShowWizard() && showLicensingWizard(aSource, res.getString("License_Invalid")); //$NON-NLS-1$
  }

  public boolean resolveLicenseMissingActivation(LicenseHost aSource, String aLicenseKey) {
    return canShowWizard() && showActivationWizard(aSource, res.getString("License_Not_Activated")); //$NON-NLS-1$
  }

  public boolean resolveLicenseActivationLockViolation(LicenseHost aSource) {
    return canShowWizard() && showActivationWizard(aSource, res.getString("License_Activated_Elsewhere")); //$NON-NLS-1$
  }

  public boolean resolveLicenseNotLocked(LicenseHost aSource) {
    if (!canShowWizard()) {
      return false;
    }
    LicenseLockWizard wizard = new LicenseLockWizard(fOwner);
    // The source must be a LicenseHostPro, or the cast throws ClassCastException before any wizard
    // appears.
    wizard.setLicenseHost((LicenseHostPro) aSource);
    return execute(wizard);
  }

  /**
   * @return <code>false</code>: the user is told
   */
  public boolean resolveLicenseCanNotBeUpgraded(LicenseHost aSource) {
    // Without a display, or while another license wizard runs, no message is shown, but the result
    // is false either way.
    if (canShowWizard()) {
      WizardDialog.error(fOwner, res.getString("License_Not_Upgradable")); //$NON-NLS-1$
    }
    return false;
  }

  protected boolean canShowWizard() {
    // The headless check keeps dialogs from being created where AWT cannot show them. The
    // executing check keeps a second license wizard from opening over a running one.
    return !GraphicsEnvironment.isHeadless() && !BasicLicenseWizard.isExecuting();
  }

  protected boolean showLicensingWizard(LicenseHost aLicenseHost, String anIssue) {
    LicensingWizard wizard = new ProtectionFactoryPro().createLicensingWizard(aLicenseHost.getLicenseReader(), fOwner, fProductInfo);
    wizard.setIssue(anIssue, null);
    return execute(wizard);
  }

  protected boolean showActivationWizard(LicenseHost aLicenseHost, String anIssue) {
    LicenseActivationWizard wizard = new LicenseActivationWizard(fOwner);
    wizard.setLicenseHost((LicenseHostPro) aLicenseHost);
    // LicenseActivationWizard.setProductInfo dereferences its argument, so a null product info is
    // skipped here and the wizard keeps its own.
    if (fProductInfo != null) {
      wizard.setProductInfo(fProductInfo);
    }
    wizard.setIssueName(anIssue);
    return execute(wizard);
  }

  /**
   * The wizard is always disposed after its modal run, even when executeModal throws.
   */
  protected boolean execute(BasicLicenseWizard aWizard) {
    try {
      return aWizard.executeModal();
    } finally {
      aWizard.dispose();
    }
  }

  protected Component fOwner;
  protected ProductInfo fProductInfo;
}
