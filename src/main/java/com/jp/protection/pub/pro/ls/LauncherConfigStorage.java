/*
 * Declares a store of ProtectionLauncherConfig objects that are loaded from a file or a stream
 * through a ProtectionLauncherConfigReader. Configs can be looked up for a LicenseEntry, by
 * product, edition and version, or by product ID. The entry-based lookups take an isExactMatch
 * flag and can also yield a ProtectionLauncher with an AWT owner, or a LicenseReader. Registered
 * LauncherConfigStorageListeners hear about changes to the store.
 */
package com.jp.protection.pub.pro.ls;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.launch.ProtectionLauncher;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/**
 * A store of launcher configurations, found for the products of LicenseEntries.
 *
 * @see JarLauncherConfigStorage
 */
public interface LauncherConfigStorage {
  public void load(File aFile, ProtectionLauncherConfigReader aReader) throws IOException;

  public void load(InputStream anInputStream, ProtectionLauncherConfigReader aReader) throws IOException;

  public ProtectionLauncher getLauncher(LicenseStorage.LicenseEntry anEntry, Component anOwner, boolean isExactMatch);

  public ProtectionLauncherConfig getLauncherConfig(LicenseStorage.LicenseEntry anEntry, boolean isExactMatch);

  /**
   * Looks up by the same four values a LicenseEntry carries, for callers that have the values but
   * no entry.
   */
  public ProtectionLauncherConfig getLauncherConfig(String aProduct, String aProductEdition,
                                                    int aMajorVersion, int aMinorVersion);

  public ProtectionLauncherConfig getLauncherConfig(String aProductID);

  public void addLauncherConfig(ProtectionLauncherConfig aLauncherConfig);

  public Collection getLauncherConfigs();

  public LicenseReader getLicenseReader(LicenseStorage.LicenseEntry anEntry, boolean isExactMatch);

  public void setModified(boolean aModified);

  public void addLauncherConfigStorageListener(LauncherConfigStorageListener aListener);

  public void removeLauncherConfigStorageListener(LauncherConfigStorageListener aListener);
}
