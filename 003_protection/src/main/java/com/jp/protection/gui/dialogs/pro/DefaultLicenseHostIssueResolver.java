package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.DefaultLicenseReaderIssueResolver;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseHostIssueResolver;
import com.jp.protection.pub.ProductInfo;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Resolves the issues of a License by telling them and letting the user choose another License file (an
 * activated one where activation is missing). Without a display nothing can be resolved.
 */
public class DefaultLicenseHostIssueResolver implements LicenseHostIssueResolver {
  public DefaultLicenseHostIssueResolver(LicenseHost aLicenseHost, Component anOwner) {
    fLicenseHost = aLicenseHost;
    fOwner = anOwner;
  }

  public void setProductInfo(ProductInfo aProductInfo) {
    fProductInfo = aProductInfo;
  }

  public boolean resolveLicenseExpired(LicenseHost aSource) {
    return chooseLicense(aSource, "The license has expired.");
  }

  public boolean resolveLicenseInvalid(LicenseHost aSource) {
    return chooseLicense(aSource, "The license is invalid.");
  }

  public boolean resolveLicenseMissingActivation(LicenseHost aSource, String aLicenseKey) {
    return chooseLicense(aSource, "The license is not activated. Its activation key for this machine is: " + aLicenseKey);
  }

  public boolean resolveLicenseActivationLockViolation(LicenseHost aSource) {
    return chooseLicense(aSource, "The license is activated for another machine.");
  }

  public boolean resolveLicenseNotLocked(LicenseHost aSource) {
    return tell("The license could not be locked on the licensing server.");
  }

  public boolean resolveLicenseCanNotBeUpgraded(LicenseHost aSource) {
    return tell("The license upgrades a license which was not found.");
  }

  protected boolean chooseLicense(LicenseHost aSource, String anIssue) {
    return DefaultLicenseReaderIssueResolver.chooseLicense(fOwner, aSource.getLicenseReader(), anIssue);
  }

  /**
   * @return <code>false</code>: the issue is only told
   */
  protected boolean tell(String anIssue) {
    if (!GraphicsEnvironment.isHeadless())
      JOptionPane.showMessageDialog(fOwner, anIssue, "License", JOptionPane.WARNING_MESSAGE);
    return false;
  }

  protected LicenseHost fLicenseHost;
  protected Component fOwner;
  protected ProductInfo fProductInfo;
}
