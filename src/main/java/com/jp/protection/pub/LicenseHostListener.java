/*
 * Receives the check results of a LicenseHost. checkLicense fires licenseOk for an accepted state,
 * licenseInvalid or licenseExpired from the checks, and licenseAccepted once at the end;
 * checkFeature fires featureChecked.
 */
package com.jp.protection.pub;

/**
 * Receives the events of a LicenseHost: the results of the License checks.
 *
 * @see LicenseHost
 */
public interface LicenseHostListener {
  /**
   * Fired once per check, after any resolver retries, with the License last checked.
   */
  public void licenseAccepted(LicenseHost aSource, License aLicense, boolean isAccepted);

  public void licenseOk(LicenseHost aSource, License aLicense);

  public void licenseExpired(LicenseHost aSource, License aLicense);

  public void licenseInvalid(LicenseHost aSource, License aLicense);

  /**
   * isEnabled is false when no License could be read, and aLicense is then null.
   */
  public void featureChecked(LicenseHost aSource, License aLicense, String aFeature, boolean isEnabled);

  /**
   * aDaysLeft runs from 0 to 14, counted to the end of the expire date; on the expire day itself
   * it is 0.
   */
  public void licenseAboutToExpire(LicenseHost aSource, License aLicense, int aDaysLeft);

  public void licenseUseLimitAboutReach(LicenseHost aSource, License aLicense, int aUseLeft);

  public void licenseLockViolation(LicenseHost aSource, License aLicense);

  public void numberCopiesViolation(LicenseHost aSource, License aLicense, int aNumberInUse);

  public void licenseNotActivated(LicenseHost aSource, License aLicense);

  public void licenseNeedActivation(LicenseHost aSource, License aLicense, int aDaysLeft);

  public void licenseNeedLock(LicenseHost aSource, License aLicense, int aDaysLeft);

  public void licenseNotLocked(LicenseHost aSource, License aLicense, String aReason);

  public void licenseLockExpired(LicenseHost aSource, License aLicense, String aReason);

  public void licenseLockRevoked(LicenseHost aSource, License aLicense, String aReason);
}
