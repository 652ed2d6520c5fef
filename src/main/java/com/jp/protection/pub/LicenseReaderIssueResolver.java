package com.jp.protection.pub;

/**
 * Resolves the issues a LicenseReader meets; each method answers whether the issue was resolved,
 * usually by storing a new License through {@link LicenseReader#updateLicense(byte[])}.
 */
public interface LicenseReaderIssueResolver {
  /**
   * Returns true only if the missing License was resolved, usually by storing a new one.
   */
  public boolean resolveLicenseMissing(LicenseReader aSource);

  public boolean resolveLicenseCorrupted(LicenseReader aSource);
}
