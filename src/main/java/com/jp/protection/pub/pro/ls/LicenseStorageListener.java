/*
 * Callback interface for a LicenseStorage. It reports entry additions, updates and removals, plus
 * paired notices around load and save. The before-methods take only the storage, while the
 * completion methods also report whether the operation succeeded.
 */
package com.jp.protection.pub.pro.ls;

/**
 * Receives the changes of a LicenseStorage.
 */
public interface LicenseStorageListener {
  public void licenseEntryAdded(LicenseStorage aStorage, LicenseStorage.LicenseEntry anEntry);

  public void licenseEntryUpdated(LicenseStorage aStorage, LicenseStorage.LicenseEntry anEntry);

  public void licenseEntryRemoved(LicenseStorage aStorage, LicenseStorage.LicenseEntry anEntry);

  public void beforeLicenseStorageLoad(LicenseStorage aStorage);

  public void licenseStorageLoaded(LicenseStorage aStorage, boolean isSuccess);

  public void beforeLicenseStorageSave(LicenseStorage aStorage);

  public void licenseStorageSaved(LicenseStorage aStorage, boolean isSuccess);
}
