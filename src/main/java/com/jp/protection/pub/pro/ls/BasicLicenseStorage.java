/*
 * Keeps the bytes of a License together with values copied from that License. Entry's constructor
 * stores the bytes and then calls updateLicenseEntryProperties, which copies the number, main
 * licence number, product, edition and both version numbers into the entry's fields.
 * setLicenseBytes replaces only the bytes, so the copied values describe whichever License was
 * last passed to updateLicenseEntryProperties.
 */
package com.jp.protection.pub.pro.ls;

import com.jp.protection.pub.License;

/**
 * Basic LicenseStorage: its entries are {@link Entry}s, whose values come from the License they hold.
 */
public abstract class BasicLicenseStorage implements LicenseStorage {
  /**
   * Sets the entry's values (number, main License, product, edition, version) from its License.
   */
  public static void updateLicenseEntryProperties(License aLicense, LicenseStorage.LicenseEntry anEntry) {
    // Other LicenseEntry implementations are left unchanged, since only Entry has the fields
    // written here.
    if (anEntry instanceof Entry) {
      Entry entry = (Entry) anEntry;
      entry.fLicenseNumber = aLicense.getLicenseNumber();
      // The null default means a License without the main-licence property leaves the field null,
      // and isSupplementalFor then always answers false.
      entry.fMainLicenseNumber = aLicense.getProperty(License.PROPERTY_MAIN_LICENSE, null);
      entry.fProduct = aLicense.getProduct();
      entry.fProductEdition = aLicense.getProductEdition();
      entry.fMajorVersion = aLicense.getProductMajorVersion();
      entry.fMinorVersion = aLicense.getProductMinorVersion();
    }
  }

  /**
   * LicenseEntry holding the bytes of a License.
   */
  public static class Entry implements LicenseStorage.LicenseEntry {
    public Entry(License aLicense, byte[] aLicenseBytes) {
      fLicenseBytes = aLicenseBytes;
      updateLicenseEntryProperties(aLicense, this);
    }

    public String getLicenseNumber() {
      return fLicenseNumber;
    }

    public String getMainLicenseNumber() {
      return fMainLicenseNumber;
    }

    public boolean isSupplementalFor(LicenseStorage.LicenseEntry anEntry) {
      // When a main number is present, it is compared with equals against the other entry's
      // number. For example, main number "A-1" is supplemental for an entry numbered "A-1".
      return fMainLicenseNumber != null && fMainLicenseNumber.equals(anEntry.getLicenseNumber());
    }

    public String getProduct() {
      return fProduct;
    }

    public String getProductEdition() {
      return fProductEdition;
    }

    public int getMajorVersion() {
      return fMajorVersion;
    }

    public int getMinorVersion() {
      return fMinorVersion;
    }

    /**
     * Returns the stored array itself, so changes to it are visible through this entry.
     */
    public byte[] getLicenseBytes() {
      return fLicenseBytes;
    }

    /**
     * The cached number, product and versions are not refreshed here. Call
     * updateLicenseEntryProperties after this if the new bytes hold a different License.
     */
    public void setLicenseBytes(byte[] aLicenseBytes) {
      fLicenseBytes = aLicenseBytes;
    }

    protected String fLicenseNumber;
    protected String fMainLicenseNumber;
    protected String fProduct;
    protected String fProductEdition;
    protected int fMajorVersion;
    protected int fMinorVersion;
    protected byte[] fLicenseBytes;
  }
}
