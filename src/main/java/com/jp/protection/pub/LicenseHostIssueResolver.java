package com.jp.protection.pub;

/**
 * Resolves the issues a LicenseHost finds in a License; each method answers whether the issue was resolved.
 */
public interface LicenseHostIssueResolver {
  /**
   * Called by LicenseHost; returning true makes the host reread the License from its reader and
   * check it again.
   */
  public boolean resolveLicenseExpired(LicenseHost aSource);

  public boolean resolveLicenseInvalid(LicenseHost aSource);

  public boolean resolveLicenseMissingActivation(LicenseHost aSource, String aLicenseKey);

  public boolean resolveLicenseActivationLockViolation(LicenseHost aSource);

  public boolean resolveLicenseNotLocked(LicenseHost aSource);

  public boolean resolveLicenseCanNotBeUpgraded(LicenseHost aSource);
}
