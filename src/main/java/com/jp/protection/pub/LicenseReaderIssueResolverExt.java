package com.jp.protection.pub;

/**
 * LicenseReaderIssueResolver which can also update a License on request.
 */
public interface LicenseReaderIssueResolverExt extends LicenseReaderIssueResolver {
  /**
   * Returns true only if a new License was stored on request.
   */
  public boolean updateLicense(LicenseReader aSource);
}
