/*
 * Callbacks through which a LicenseReader reports on reading a License; licenseAboutToRead gets
 * the product ID being read, every other callback gets the License location it concerns.
 */
package com.jp.protection.pub;

/**
 * Receives the events of a LicenseReader.
 *
 * @see LicenseReader
 */
public interface LicenseReaderListener {
  public void licenseAboutToRead(LicenseReader aSource, String aProductID);

  public void licenseMissing(LicenseReader aSource, String aLicenseLocation);

  public void licenseCorrupted(LicenseReader aSource, String aLicenseLocation);

  public void licenseAvailable(LicenseReader aSource, String aLicenseLocation);

  public void licenseRemoved(LicenseReader aSource, String aLicenseLocation);

  public void licenseUpdated(LicenseReader aSource, String aLicenseLocation);
}
