/*
 * Decides whether a new license may be installed as an upgrade of an earlier one. A new license
 * whose kind is not 2, or whose stored per-license check flag is off, passes at once. Otherwise
 * each candidate old license is read in turn: first the backup of the current license, then the
 * files in the registered previous-license locations. An old license qualifies only if its type is
 * 3, its version is below the new license's threshold, and its edition is accepted. The first
 * qualifying license turns the flag off, so later calls skip the search. Locations must be
 * registered before checking.
 */
package com.jp.protection.pub.pro;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseLocation;
import com.jp.protection.pub.LicenseReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The class is responsible for checking is the given license upgrade possible or not.
 * 
 */
public class LicenseUpgradeChecker {

  /**
   * Supplies the prototype reader that candidate readers copy, the current license file to
   * exclude, and the secret storage for the check flag.
   */
  protected LicenseHostPro fLicenseHost;
  
  public static final String PROP_PREV_LICENSE_MAJOR_VERSION = "prevLicenseMajorVersion";
  public static final String PROP_PREV_LICENSE_MINOR_VERSION = "prevLicenseMinorVersion";
  public static final String PROP_CHECK_LICENSE_UPGRADE = "checkLicenseUpgrade";

  public LicenseUpgradeChecker(LicenseHostPro aLicenseHost) {
    super();
    fLicenseHost = aLicenseHost;
  }

  public boolean checkLicenseUpgrade(License aNewLicense) {
    boolean result = false;
    if (aNewLicense.getLicenseKind() != 2
        || !isCheckLicenseUpgrade(aNewLicense) ) result = true;
    else {
      // Stops at the first old license that qualifies; if none does, the result stays false. The
      // backup reader is always in the list, so the list is never empty.
      for (LicenseReader licenseReader : getLicenseReaders()) {
        result = checkLicenseUpgradeImpl(licenseReader, aNewLicense);
        if (result) {
          // Turning the flag off records a granted upgrade, so a later call for the same license
          // returns true without reading old licenses.
          setCheckLicenseUpgrade(aNewLicense, false);
          break;
        }
      }
    }
    return result;
  }

  protected List<LicenseReader> getLicenseReaders() {
    List<LicenseReader> result = new ArrayList<LicenseReader>();
    // The backup of the current license is tried before any file from the registered locations.
    result.add(createBackupLicenseReader());
    File currentLicenseFile = fLicenseHost.getLicenseReader().getLicenseFile();
    for (LicenseLocation location : fPrevLicenseLocations) {
      for (File file : location.getLicenseFiles()) {
        // Skips the file the host is already using, so the current license is not compared with
        // itself.
        if (file.equals(currentLicenseFile) ) continue;
        result.add(createFileLicenseReader(file));
      }
    }
    return result;
  }

  public boolean isCheckLicenseUpgrade(License aLicense) {
    // The property name is derived from the license, so each license keeps its own flag.
    return fLicenseHost.loadSecretStorageBooleanProperty(LicenseHostPro.getPropertyNameForLicense(PROP_CHECK_LICENSE_UPGRADE, aLicense), true, true, false);
  }
  
  public void setCheckLicenseUpgrade(License aLicense, boolean aValue) {
    fLicenseHost.saveSecretStorageProperty(LicenseHostPro.getPropertyNameForLicense(PROP_CHECK_LICENSE_UPGRADE, aLicense), String.valueOf(aValue));
  }

  protected boolean checkLicenseUpgradeImpl(LicenseReader aLicenseReader, License aNewLicense) {
    boolean result = false;
    License license = aLicenseReader.getLicense();
    // A reader that yields no license, such as an unreadable file, counts as no match.
    if (license != null) result = checkLicenseUpgrade(aNewLicense, license);
    return result;
  }

  protected boolean checkLicenseUpgrade(License aNewLicense, License anOldLicense) {
    return anOldLicense.getLicenseType() == 3
        && checkLicenseVersions(aNewLicense, anOldLicense)
        && checkLicenseProductEditions(aNewLicense, anOldLicense);
  }

  protected boolean checkLicenseProductEditions(License aNewLicense, License aAnOldLicense) {
    List<String> productEditions = aNewLicense.getPrevLicenseProductEditions();
    // An empty edition list accepts an old license of any edition.
    return productEditions.size() == 0 || productEditions.contains(aAnOldLicense.getProductEdition());
  }

  protected boolean checkLicenseVersions(License aNewLicense, License anOldLicense) {
    boolean result = false;
    int prevLicenseMajorVersion = anOldLicense.getProductMajorVersion();
    int prevLicenseMinorVersion = anOldLicense.getProductMinorVersion();
    // The old version must be strictly lower: old 2.1 (20001) against threshold 3.0 (30000)
    // passes, but old 3.0 against 3.0 fails.
    result = composeVersion(prevLicenseMajorVersion, prevLicenseMinorVersion)
             < composeVersion(aNewLicense.getPrevLicenseMajorVersion(), aNewLicense.getPrevLicenseMinorVersion());
    return result;
  }

  protected long composeVersion(int aMajorVersion, int aMinorVersion) {
    // Major 3 and minor 5 give 30005, and 4.0 gives 40000, so numeric order matches version order
    // while the minor version stays below 10000.
    return aMajorVersion*10000 + aMinorVersion;
  }

  /**
   * The license reader which always returns a backup of the license currently used by the product.
   */
  public static class BackupLicenseReader extends LicenseReader {
    @Override
    public InputStream getLicenseInputStream() {
      return getBackupLicenseInputStream();
    }
  }

  /**
   * The license reader which read the license from a given file, which is not the license
   * used by the product.
   */
  public static class FileLicenseReader extends LicenseReader {
    protected File fFile;
  
    public FileLicenseReader(File aFile) {
      super();
      fFile = aFile;
    }
  
    @Override
    public InputStream getLicenseInputStream() {
      // Returns null when the file cannot be read or opened, instead of throwing.
      InputStream result = null;
      if ( fFile.canRead() ) {
        try {
          result = new FileInputStream(fFile);
        } catch (FileNotFoundException e) {
          // do nothing
        }
      }
      return result;
    }
  }

  protected LicenseReader createBackupLicenseReader() {
    LicenseReader result = new BackupLicenseReader();
    initLicenseReader(result);
    return result;
  }

  protected LicenseReader createFileLicenseReader(File aFile) {
    LicenseReader result = new FileLicenseReader(aFile);
    initLicenseReader(result);
    return result;
  }

  protected void initLicenseReader(LicenseReader aLicenseReader) {
    // Copies location, file name, decryption key and algorithm from the host's reader, so old
    // licenses are located and decoded the same way as the current one. Backups are switched off
    // for these readers.
    LicenseReader prototype = fLicenseHost.getLicenseReader();
    aLicenseReader.setLicenseResourceFolder(prototype.getLicenseResourceFolder());
    aLicenseReader.setLicenseFileName(prototype.getLicenseFileName());
    aLicenseReader.setLicenseFolder(prototype.getLicenseFolder());
    aLicenseReader.setUserHomeRelative(prototype.isUserHomeRelative());
    aLicenseReader.setDecryptKeyBytes(prototype.getDecryptKeyBytes());
    aLicenseReader.setSecurityAlgorithm(prototype.getSecurityAlgorithm());
    aLicenseReader.setPerformLicenseBackups(false);
  }

  /**
   * Searched in registration order after the backup reader; it only grows or shrinks through the
   * add and remove methods below.
   */
  protected List<LicenseLocation> fPrevLicenseLocations = new ArrayList<LicenseLocation>();

  /**
   * Register the location of the license from where upgrade can be done.
   */
  public void addPrevLicenseLocation(LicenseLocation aLocation) {
    fPrevLicenseLocations.add(aLocation);
  }

  /**
   * Remove the location of the previous license from where an upgrade can be done.
   */
  public void removePrevLicenseLocation(LicenseLocation aLocation) {
    fPrevLicenseLocations.remove(aLocation);
  }

}
