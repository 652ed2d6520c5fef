package com.jp.protection.pub.pro.ls;

import java.util.Collection;

/**
 * A store of Licenses, e.g. the Licenses a licensing server hands out.
 */
public interface LicenseStorage {
  /**
   * Matches any product or edition; compared by reference
   */
  public static final String ANY_PRODUCT = new String("*");
  /**
   * Match with ==: a "*" literal, or ANY_PRODUCT, is a different reference and does not match.
   */
  public static final String ANY_PRODUCT_EDITION = new String("*");

  /**
   * @return the LicenseEntries in the folder (and its subfolders when <code>isRecursive</code>)
   */
  public Collection getLicenseEntries(String aFolder, boolean isRecursive);

  public LicenseEntry getLicenseEntryForLicenseNumber(String aLicenseNumber);

  public void addLicenseStorageListener(LicenseStorageListener aListener);

  /**
   * A License kept in a LicenseStorage, with the values of the License it holds.
   */
  public static interface LicenseEntry {
    public String getLicenseNumber();

    /**
     * @return the License number of the License this one supplements, or <code>null</code>
     */
    public String getMainLicenseNumber();

    /**
     * Entry answers true only when its main License number is non-null and equals anEntry's
     * License number.
     */
    public boolean isSupplementalFor(LicenseEntry anEntry);

    public String getProduct();

    public String getProductEdition();

    public int getMajorVersion();

    public int getMinorVersion();

    public byte[] getLicenseBytes();

    public void setLicenseBytes(byte[] aLicenseBytes);
  }
}
