/*
 * Settles license host problems without a dialog, using the serial number and license helpers
 * inherited from IssueResolverSupport. An expired license is replaced by the serial number's
 * license if one is set, otherwise by an evaluation license. An invalid license can be fixed only
 * with a serial number. Activation applies only to LicenseHostPro. Lock and upgrade problems are
 * never resolved.
 */
package com.jp.protection.pub.pro.integration;

import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseHostIssueResolver;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;

import dev.entities.Customer;

public class HeadlessLicenseHostIssueResolver extends IssueResolverSupport implements LicenseHostIssueResolver {
  
  public HeadlessLicenseHostIssueResolver(ProductInfo aProductInfo, Customer aCustomer) {
    super(aProductInfo, aCustomer);
  }

  public boolean resolveLicenseActivationLockViolation(LicenseHost aSource) {
    // Any host other than LicenseHostPro has no activation key to use, so the violation stays
    // unresolved.
    return aSource instanceof LicenseHostPro ? 
      resolveLicenseMissingActivation(aSource, ((LicenseHostPro) aSource).getActivationKey()) :
      false;
    
  }

  public boolean resolveLicenseExpired(LicenseHost aSource) {
    return fSerialNumber != null 
        ? getLicenseBySerialNumber(aSource.getLicenseReader(), fSerialNumber)
        : getEvaluationLicense(aSource.getLicenseReader(), true);
  }

  public boolean resolveLicenseInvalid(LicenseHost aSource) {
    return fSerialNumber != null ? getLicenseBySerialNumber(aSource.getLicenseReader(), fSerialNumber) : false;
  }

  public boolean resolveLicenseMissingActivation(LicenseHost aSource, String aLicenseKey) {
    return activateLicense(aSource, aLicenseKey);
  }

  public boolean resolveLicenseNotLocked(LicenseHost aSource) {
    return false;
  }

  public boolean resolveLicenseCanNotBeUpgraded(LicenseHost aSource) {
    return false;
  }

}
