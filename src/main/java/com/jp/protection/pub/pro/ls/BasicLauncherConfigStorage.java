/*
 * Keeps launcher configs in memory, keyed by product ID, and matches license entries to them to
 * build launchers and license readers whose license data lives in the entry's bytes instead of a
 * file. Matching tries the exact product, edition and version first and can then relax the minor
 * version, the major version and finally the edition. Configs added or removed through the bound
 * list mark the storage modified and notify listeners, while subclasses fill and persist the list
 * and fire the loaded and saved events. Closing a reader's output stream stores the written bytes
 * in the entry and refreshes the entry's properties from the parsed license.
 */
package com.jp.protection.pub.pro.ls;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncher;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;

import dev.util.HashedListStrategy;
import dev.util.collections.ContainerAdapter;
import dev.util.collections.HashedBoundList;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

/**
 * Basic LauncherConfigStorage implementation
 */
public abstract class BasicLauncherConfigStorage implements LauncherConfigStorage {

  /**
   * Fails with IllegalStateException when matching finds no config, so callers never receive a
   * launcher without one.
   */
  public ProtectionLauncher getLauncher(LicenseStorage.LicenseEntry anEntry, Component anOwner, boolean isExactMatch) {
    ProtectionLauncherConfig launcherConfig = getLauncherConfig(anEntry, isExactMatch);
    if (launcherConfig == null) {
      throw new IllegalStateException("Launcher configuration is not found");
    }
    else {
      return createLauncher(anEntry, launcherConfig, anOwner);
    }
  }

  /**
   * Example with isExactMatch false and an entry for product P, edition E, version 2.3: try
   * (P,E,2,3), then (P,E,2,any), then (P,E,any,any), then (P,any edition,any,any); the first
   * non-null result wins. With isExactMatch true, only the first lookup runs.
   */
  public ProtectionLauncherConfig getLauncherConfig(LicenseStorage.LicenseEntry anEntry, boolean isExactMatch) {
    ProtectionLauncherConfig result = getLauncherConfig(anEntry.getProduct(),
                                                        anEntry.getProductEdition(),
                                                        anEntry.getMajorVersion(),
                                                        anEntry.getMinorVersion());
    if ((result == null) && (!isExactMatch)) {
      result = getLauncherConfig(anEntry.getProduct(), anEntry.getProductEdition(),
                                 anEntry.getMajorVersion(), -1);
      if (result == null) {
        result = getLauncherConfig(anEntry.getProduct(), anEntry.getProductEdition(), -1, -1);
      }
      if (result == null) {
        result = getLauncherConfig(anEntry.getProduct(), LicenseStorage.ANY_PRODUCT_EDITION, -1, -1);
      }
    }
    return result;
  }

  /**
   * Linear scan in list order that returns the first config passing every filter, or null. A
   * version of -1 (any negative) matches all versions; product and edition wildcards are detected
   * by reference comparison with the ANY constants, so an equal string from elsewhere is matched
   * literally.
   */
  public ProtectionLauncherConfig getLauncherConfig(String aProduct, String aProductEdition,
                                                    int aMajorVersion, int aMinorVersion) {
    ProtectionLauncherConfig result = null;
    Iterator iterator = getLauncherConfigs().iterator();
    // Each failing filter resets result to null, which keeps the loop going; a config that passes
    // every filter ends the loop.
    while ((result == null) && (iterator.hasNext())) {
      result = (ProtectionLauncherConfig) iterator.next();
      ProductInfo product = result.getProductInfo();
      if ((aProduct != LicenseStorage.ANY_PRODUCT) &&
          (!aProduct.equals(product.getID()))) {
        result = null;
        continue;
      }
      // Objects.equals lets a null edition match a config whose edition is also null.
      if ((aProductEdition != LicenseStorage.ANY_PRODUCT_EDITION) &&
          (!Objects.equals(aProductEdition, product.getEdition()))) {
        result = null;
        continue;
      }
      if ((aMajorVersion > -1) && (aMajorVersion != product.getMajorVersion())) {
        result = null;
        continue;
      }
      // Last filter, so there is no continue; a null result simply lets the loop test the next
      // config.
      if ((aMinorVersion > -1) && (aMinorVersion != product.getMinorVersion())) {
        result = null;
      }
    }
    return result;
  }

  protected ProtectionLauncher createLauncher(LicenseStorage.LicenseEntry anEntry,
                                              ProtectionLauncherConfig aLauncherConfig,
                                              Component anOwner) {
    EntryProtectionLauncher result = new EntryProtectionLauncher(anEntry,
                                                                 aLauncherConfig,
                                                                 anOwner);
    // init runs here, so callers always receive an initialised launcher.
    result.init();
    return result;
  }

  public void addLauncherConfig(ProtectionLauncherConfig aLauncherConfig) {
    // Adding through the bound list marks the storage modified and notifies listeners.
    getLauncherConfigs().add(aLauncherConfig);
  }

  public ProtectionLauncherConfig getLauncherConfig(String aProductID) {
    // Hash lookup by product ID only; edition and version play no part here.
    return (ProtectionLauncherConfig) fLauncherConfigs.get(aProductID);
  }

  /**
   * Returns the live field itself, not a copy.
   */
  public Collection getLauncherConfigs() {
    return fLauncherConfigs;
  }


  /**
   * The strategy keys each config by its product ID for get(aProductID); the adapter turns every
   * add or remove into a modified flag and a listener event.
   */
  protected HashedBoundList fLauncherConfigs = new HashedBoundList(
                                                 new ArrayList(),
                                                 new HashedListStrategy() {
                                                   public Object getKeyForObject(Object anObject) {
                                                     return ((ProtectionLauncherConfig) anObject).getProductInfo().getID();
                                                   }
                                                 },
                                                 new ContainerAdapter() {
                                                   public void elementAdded(Object anElement, Object aSource) {
                                                     setModified(true);
                                                     fireLauncherConfigAdded((ProtectionLauncherConfig) anElement);
                                                   }

                                                   public void elementRemoved(Object anElement, Object aSource) {
                                                     setModified(true);
                                                     fireLauncherConfigRemoved((ProtectionLauncherConfig) anElement);
                                                   }
                                                 }
                                               );

  /**
   * Uses the same matching as getLauncher, and the reader inherits the matched config's decryption
   * key and security algorithm, so entry bytes are read with that config's settings.
   */
  public LicenseReader getLicenseReader(LicenseStorage.LicenseEntry anEntry, boolean isExactMatch) {
    ProtectionLauncherConfig launcherConfig = getLauncherConfig(anEntry, isExactMatch);
    if (launcherConfig == null) {
      throw new IllegalStateException("Launcher configuration is not found");
    }
    EntryLicenseReader result = new EntryLicenseReader(this, anEntry);
    result.setDecryptKeyBytes(launcherConfig.getDecryptKeyBytes());
    result.setSecurityAlgorithm(launcherConfig.getSecurityAlgorithm());
    return result;
  }

  public void setModified(boolean aModified) {
    fModified = aModified;
  }

  /**
   * Default location is the reader's license file name; subclasses may override it.
   */
  protected String getLicenseFileLocation(LicenseStorage.LicenseEntry anEntry, LicenseReader aLicenseReader) {
    return aLicenseReader.getLicenseFileName();
  }

  /**
   * Simple license reader to support EntryProtectionLauncher.
   */
  public static class EntryLicenseReader extends LicenseReader {

    /**
     * Entry that supplies the license bytes for reading and receives them on writing.
     */
    protected LicenseStorage.LicenseEntry fEntry;
    /**
     * Null when built with the single-argument constructor; then the location falls back to the
     * file name and writes skip the property refresh.
     */
    protected BasicLauncherConfigStorage fLauncherConfigStorage;

    public EntryLicenseReader(BasicLauncherConfigStorage aLauncherConfigStorage, LicenseStorage.LicenseEntry aEntry) {
      fLauncherConfigStorage = aLauncherConfigStorage;
      fEntry = aEntry;
    }

    public EntryLicenseReader(LicenseStorage.LicenseEntry aEntry) {
      fEntry = aEntry;
    }

    public InputStream getLicenseInputStream() {
      // Returns null when the entry holds no bytes; each call makes a new stream over the same
      // array.
      return fEntry.getLicenseBytes() != null ?
             new ByteArrayInputStream(fEntry.getLicenseBytes()) : null;
    }

    /**
     * File and resource reads are both served from the entry bytes, so no file is touched.
     */
    public InputStream getLicenseFileInputStream() {
      return getLicenseInputStream();
    }

    public InputStream getLicenseResourceInputStream() {
      return getLicenseInputStream();
    }

    public String getLicenseFileLocation() {
      return fLauncherConfigStorage != null ?
             fLauncherConfigStorage.getLicenseFileLocation(fEntry, this) :
             getLicenseFileName();
    }

    public OutputStream getLicenseOutputStream() {
      // Written bytes stay in memory until close(); only then are they stored in the entry, so an
      // unclosed stream leaves the entry unchanged.
      return new ByteArrayOutputStream() {
        public void close() throws IOException {
          super.close();
          fEntry.setLicenseBytes(toByteArray());
          if (fLauncherConfigStorage != null) {
            // Runs after the bytes are stored, so the license is parsed from the newly written
            // data.
            fLauncherConfigStorage.updateLicenseEntryProperties(fEntry);
          }
        }
      };
    }
  }

  /**
   * Matches non-exactly, so any config for the product can supply the decryption key; throws
   * IllegalStateException when none matches, and copies properties only when a license is parsed.
   */
  protected void updateLicenseEntryProperties(LicenseStorage.LicenseEntry aLicenseEntry) {
    License license = getLicenseReader(aLicenseEntry, false).getLicense();
    if (license != null) {
      BasicLicenseStorage.updateLicenseEntryProperties(license, aLicenseEntry);
    }
  }

  /**
   * Simple ProtectionLauncher extension to support LauncherConfigStorage.
   *
   * @see ProtectionLauncher
   * @see LauncherConfigStorage
   */
  protected class EntryProtectionLauncher extends ProtectionLauncher {

    protected LicenseStorage.LicenseEntry fEntry;

    public EntryProtectionLauncher(LicenseStorage.LicenseEntry anEntry,
                                   ProtectionLauncherConfig aLauncherConfig,
                                   Component anOwner) {
      super(aLauncherConfig, anOwner);
      fEntry = anEntry;
    }

    /**
     * Creates a new EntryLicenseReader.
     */
    protected LicenseReader createLicenseReader() {
      // Passes the enclosing storage, so the launcher's reads and writes go through the entry and
      // trigger property refreshes.
      return new EntryLicenseReader(BasicLauncherConfigStorage.this, fEntry);
    }
  }

  /**
   * Set by every add or remove event and cleared by subclasses after a load or save.
   */
  protected boolean fModified = false;

  /**
   * Copy-on-write: add and remove replace the vector with an edited clone under the lock, and the
   * fire methods iterate the reference read at the start, so listener changes during dispatch do
   * not disturb a running notification.
   */
  transient Vector fLauncherConfigStorageListeners;

  public synchronized void addLauncherConfigStorageListener(LauncherConfigStorageListener l) {
    // Registering the same listener twice has no effect.
    Vector v = (fLauncherConfigStorageListeners == null ?
                new Vector(2) : (Vector) fLauncherConfigStorageListeners.clone());
    if (!v.contains(l)) {
      v.addElement(l);
      fLauncherConfigStorageListeners = v;
    }
  }

  public synchronized void removeLauncherConfigStorageListener(LauncherConfigStorageListener l) {
    if ((fLauncherConfigStorageListeners != null) && (fLauncherConfigStorageListeners.contains(l))) {
      Vector v = (Vector) fLauncherConfigStorageListeners.clone();
      v.removeElement(l);
      fLauncherConfigStorageListeners = v;
    }
  }

  protected void fireLauncherConfigAdded(ProtectionLauncherConfig aLauncherConfig) {
    if (fLauncherConfigStorageListeners != null) {
      // Read once so this loop uses a stable snapshot even if listeners change concurrently.
      Vector listeners = fLauncherConfigStorageListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((LauncherConfigStorageListener) listeners.elementAt(i)).launcherConfigAdded(this, aLauncherConfig);
      }
    }
  }

  protected void fireLauncherConfigRemoved(ProtectionLauncherConfig aLauncherConfig) {
    if (fLauncherConfigStorageListeners != null) {
      Vector listeners = fLauncherConfigStorageListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((LauncherConfigStorageListener) listeners.elementAt(i)).launcherConfigRemoved(this, aLauncherConfig);
      }
    }
  }

  protected void fireLauncherConfigStorageLoaded() {
    if (fLauncherConfigStorageListeners != null) {
      Vector listeners = fLauncherConfigStorageListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((LauncherConfigStorageListener) listeners.elementAt(i)).launcherConfigStorageLoaded(this);
      }
    }
  }

  protected void fireLauncherConfigStorageSaved() {
    if (fLauncherConfigStorageListeners != null) {
      Vector listeners = fLauncherConfigStorageListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        ((LauncherConfigStorageListener) listeners.elementAt(i)).launcherConfigStorageSaved(this);
      }
    }
  }

}
