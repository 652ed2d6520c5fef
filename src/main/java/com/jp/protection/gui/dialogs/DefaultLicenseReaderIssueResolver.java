package com.jp.protection.gui.dialogs;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.LicenseReaderIssueResolver;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.ProtectionFactory;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ResourceBundle;

/**
 * Resolves a missing or corrupted License with the licensing wizard, where the user gets a License from the
 * vendor or chooses a License file; the LicenseReader stores only a License of the product. Without a display,
 * or while a license wizard is open, nothing is resolved.
 */
public class DefaultLicenseReaderIssueResolver implements LicenseReaderIssueResolver {
  static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.Res"); //$NON-NLS-1$

  public DefaultLicenseReaderIssueResolver(LicenseReader aLicenseReader, Component anOwner) {
    fLicenseReader = aLicenseReader;
    fOwner = anOwner;
  }

  public ProductInfo getProductInfo() {
    return fProductInfo;
  }

  public void setProductInfo(ProductInfo aProductInfo) {
    fProductInfo = aProductInfo;
  }

  public boolean resolveLicenseMissing(LicenseReader aSource) {
    return showLicensingWizard(aSource, res.getString("License_Missing")); //$NON-NLS-1$
  }

  public boolean resolveLicenseCorrupted(LicenseReader aSource) {
    return showLicensingWizard(aSource, res.getString("License_Corrupted")); //$NON-NLS-1$
  }

  /**
   * @return whether a License was stored
   */
  protected synchronized boolean showLicensingWizard(LicenseReader aLicenseReader, String anIssue) {
    // The monitor is reentrant, so a nested call on the same thread passes it; fResolving makes
    // such a call return false instead of opening a second wizard. Headless environments never
    // show a wizard.
    if (fResolving || GraphicsEnvironment.isHeadless() || BasicLicenseWizard.isExecuting()) {
      return false;
    }
    fResolving = true;
    try {
      LicensingWizard wizard = createProtectionFactory().createLicensingWizard(aLicenseReader, fOwner, fProductInfo);
      // The license file location is shown as the issue's description.
      wizard.setIssue(anIssue, aLicenseReader.getLicenseFileLocation());
      try {
        // The wizard is disposed even when it throws. fResolving is reset afterwards in the outer
        // finally.
        return wizard.executeModal();
      } finally {
        wizard.dispose();
      }
    } finally {
      fResolving = false;
    }
  }

  protected ProtectionFactory createProtectionFactory() {
    return new ProtectionFactory();
  }

  protected LicenseReader fLicenseReader;
  protected Component fOwner;
  protected ProductInfo fProductInfo;
  protected boolean fResolving;
}
