package com.jp.protection.pub.pro;

import com.jp.protection.pub.FileSecretStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseHostListener;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.SecretStorage;
import com.jp.protection.utils.LicenseUtils;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * LicenseHost which also checks that an upgrade License upgrades an earlier License, that a License which needs
 * activation is activated for this machine (within its activation grace period), that a License of a licensing
 * server is locked there (within its lock grace period), and the License's use limit.
 * Activation state, first use dates and use counts are kept in the SecretStorage.
 */
public class LicenseHostPro extends LicenseHost {
  public static final String PROP_FIRST_USE = "firstUse";
  public static final String PROP_USE_COUNT = "useCount";
  public static final String PROP_DEACTIVATED = "deactivated";

  public static final String SECRET_STORAGE_FOLDER = ".protection";
  public static final String SECRET_STORAGE_FILE_NAME = "protection.storage";

  public LicenseHostPro(LicenseReader aLicenseReader, LicenseHostListener aListener) {
    super(aLicenseReader, aListener);
  }

  /**
   * The checks run in order: upgrade, activation, lock, usage. Each runs only if all earlier ones
   * returned STATE_OK, so a lock is taken and a use counted only for an otherwise valid License.
   */
  protected synchronized int checkLicenseImpl(License aLicense) {
    // Reset on every check so resolveLicenseIssue can tell a failed upgrade from other invalid
    // states.
    fCanNotBeUpgraded = false;
    int result = super.checkLicenseImpl(aLicense);
    if (result == License.STATE_OK && !getLicenseUpgradeChecker().checkLicenseUpgrade(aLicense)) {
      fCanNotBeUpgraded = true;
      fireLicenseInvalid(aLicense);
      result = License.STATE_INVALID;
    }
    if (result == License.STATE_OK)
      result = checkActivation(aLicense);
    if (result == License.STATE_OK)
      result = checkLock(aLicense);
    if (result == License.STATE_OK)
      result = checkUsage(aLicense);
    return result;
  }

  /**
   * A License needs activation when it has an activation grace period. It is activated when it holds this
   * machine's activation key and was not deactivated here.
   */
  protected int checkActivation(License aLicense) {
    // An activation grace period of NO_LIMIT means the License needs no activation.
    if (aLicense.getActivationGracePeriod() == License.NO_LIMIT)
      return License.STATE_OK;
    boolean deactivated = isDeactivated(aLicense);
    // A key that does not match this machine and License is a lock violation, not a missing
    // activation.
    if (aLicense.getActivationKey() != null && !deactivated) {
      if (aLicense.getActivationKey().equals(getActivationKey(aLicense)))
        return License.STATE_OK;
      for (LicenseHostListener listener : fLicenseHostListeners)
        listener.licenseLockViolation(this, aLicense);
      return License.STATE_LOCK_VIOLATED;
    }
    // A deactivated License gets no grace days, even if its period has not run out. Example:
    // period 30 and 12 days in use leave 18 days.
    int daysLeft = deactivated ? 0 : aLicense.getActivationGracePeriod() - getDaysInUse(aLicense);
    if (daysLeft > 0) {
      for (LicenseHostListener listener : fLicenseHostListeners)
        listener.licenseNeedActivation(this, aLicense, daysLeft);
      return License.STATE_OK;
    }
    for (LicenseHostListener listener : fLicenseHostListeners)
      listener.licenseNotActivated(this, aLicense);
    return License.STATE_NOT_ACTIVATED;
  }

  /**
   * A License of a licensing server must be locked there; it may be used unlocked within its lock grace period.
   */
  protected int checkLock(License aLicense) {
    if (aLicense.getLicensingServerAddress() == null)
      return License.STATE_OK;
    // Does not ask the server again once the support holds a lock ticket.
    String reason = getLicensingServiceSupport().lockLicense(aLicense);
    if (reason == null)
      return License.STATE_OK;
    // A negative lock grace period counts as zero, so an unlocked License fails at once. Example:
    // grace 7 and 7 days in use leave 0, which is not locked.
    int daysLeft = Math.max(aLicense.getLockGracePeriod(), 0) - getDaysInUse(aLicense);
    if (daysLeft > 0) {
      for (LicenseHostListener listener : fLicenseHostListeners)
        listener.licenseNeedLock(this, aLicense, daysLeft);
      return License.STATE_OK;
    }
    for (LicenseHostListener listener : fLicenseHostListeners)
      listener.licenseNotLocked(this, aLicense, reason);
    return License.STATE_NOT_LOCKED;
  }

  public synchronized LicensingServiceSupport getLicensingServiceSupport() {
    if (fLicensingServiceSupport == null)
      fLicensingServiceSupport = new LicensingServiceSupport(this);
    return fLicensingServiceSupport;
  }

  /**
   * Counts one use of the License per host, and expires it past its use limit.
   */
  protected int checkUsage(License aLicense) {
    if (aLicense.getUsageLimit() == License.NO_USAGE_LIMIT)
      return License.STATE_OK;
    String name = getPropertyNameForLicense(PROP_USE_COUNT, aLicense);
    // The set limits counting to one increment per License text for the life of this host object,
    // however often it is checked.
    if (fCountedLicenses.add(name))
      saveSecretStorageProperty(name, String.valueOf(getUseCount(aLicense) + 1));
    // Example: with a limit of 10, the 10th use leaves 0 and is still OK, while the 11th leaves -1
    // and expires.
    int useLeft = getUseCountLeft(aLicense);
    if (useLeft < 0) {
      fireLicenseExpired(aLicense);
      return License.STATE_EXPIRED;
    }
    // Warns when the uses left fall within the usage grace period, e.g. 3 left with a grace of 5.
    if (aLicense.getUsageGracePeriod() != License.NO_LIMIT && useLeft <= aLicense.getUsageGracePeriod()) {
      for (LicenseHostListener listener : fLicenseHostListeners)
        listener.licenseUseLimitAboutReach(this, aLicense, useLeft);
    }
    return License.STATE_OK;
  }

  protected int getUseCount(License aLicense) {
    String value = loadSecretStorageProperty(getPropertyNameForLicense(PROP_USE_COUNT, aLicense), "0");
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException ex) {
      return Integer.MAX_VALUE;
    }
  }

  /**
   * @return the uses left (negative past the limit), or {@link License#NO_USAGE_LIMIT}
   */
  public int getUseCountLeft(License aLicense) {
    return aLicense.getUsageLimit() == License.NO_USAGE_LIMIT ? License.NO_USAGE_LIMIT :
        aLicense.getUsageLimit() - getUseCount(aLicense);
  }

  /**
   * @return days since the License was first used on this machine
   */
  protected int getDaysInUse(License aLicense) {
    String name = getPropertyNameForLicense(PROP_FIRST_USE, aLicense);
    String value = loadSecretStorageProperty(name, null);
    // The first call stores the current time as the first use, so a new License starts at zero
    // days.
    long firstUse = System.currentTimeMillis();
    try {
      if (value != null)
        firstUse = Long.parseLong(value);
      else
        saveSecretStorageProperty(name, String.valueOf(firstUse));
    } catch (NumberFormatException ex) {
      // An unparsable stored date counts as endless use, so any positive grace period is already
      // over.
      return Integer.MAX_VALUE;
    }
    return getDaysBetween(new Date(firstUse), new Date());
  }

  /**
   * Without an issue resolver, no issue is resolved.
   */
  protected boolean resolveLicenseIssue(License aLicense, int aState) {
    if (fLicenseHostIssueResolver == null)
      return false;
    switch (aState) {
      case License.STATE_INVALID:
        return fCanNotBeUpgraded ? fLicenseHostIssueResolver.resolveLicenseCanNotBeUpgraded(this) :
            super.resolveLicenseIssue(aLicense, aState);
      case License.STATE_NOT_ACTIVATED:
        // The resolver receives this machine's activation key for the License.
        return fLicenseHostIssueResolver.resolveLicenseMissingActivation(this, getActivationKey(aLicense));
      case License.STATE_LOCK_VIOLATED:
        return fLicenseHostIssueResolver.resolveLicenseActivationLockViolation(this);
      case License.STATE_NOT_LOCKED:
        return fLicenseHostIssueResolver.resolveLicenseNotLocked(this);
      default:
        return super.resolveLicenseIssue(aLicense, aState);
    }
  }

  /**
   * @return the key which activates the current License on this machine
   */
  public String getActivationKey() {
    // With no current License, the key is built from an empty license number.
    return getActivationKey(fLicenseReader.getLicense(false));
  }

  /**
   * The key depends on license number, host name, OS name, architecture and user name, so a change
   * in any of them breaks the activation. If the host lookup fails, "localhost" is used.
   */
  protected String getActivationKey(License aLicense) {
    String host;
    try {
      host = InetAddress.getLocalHost().getHostName();
    } catch (Exception ex) {
      host = "localhost";
    }
    return composeKey((aLicense != null ? aLicense.getLicenseNumber() : "") + '|' + host + '|' +
        System.getProperty("os.name") + '|' + System.getProperty("os.arch") + '|' + System.getProperty("user.name"));
  }

  /**
   * Takes the first 20 characters of the uppercased digest in groups of four. Example:
   * "abcdefghijklmnopqrst..." gives "ABCD-EFGH-IJKL-MNOP-QRST". A digest shorter than 20
   * characters throws.
   */
  protected static String composeKey(String aText) {
    String digest = LicenseUtils.getDigest(aText.getBytes(StandardCharsets.UTF_8)).toUpperCase();
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < 20; i += 4)
      result.append(i > 0 ? "-" : "").append(digest, i, i + 4);
    return result.toString();
  }

  /**
   * @return whether the current License is activated on this machine and so can be deactivated
   */
  public boolean canDeactivateLicense() {
    License license = fLicenseReader.getLicense(false);
    return license != null && license.getActivationKey() != null && !isDeactivated(license) &&
        license.getActivationKey().equals(getActivationKey(license));
  }

  /**
   * Deactivates the current License on this machine: it is not activated any more.
   *
   * @return the deactivation key, which tells the vendor that the License was deactivated, or <code>null</code>
   * if the License cannot be deactivated
   */
  public String deactivateLicense() {
    if (!canDeactivateLicense())
      return null;
    License license = fLicenseReader.getLicense(false);
    // The flag is stored before the state changes, so later checks, in this run or a later one,
    // see the License as deactivated.
    saveSecretStorageProperty(getPropertyNameForLicense(PROP_DEACTIVATED, license), String.valueOf(true));
    setLicenseState(license, License.STATE_NOT_ACTIVATED);
    // The deactivation key depends on the license number and the License's activation key, not on
    // this machine directly.
    return composeKey("deactivated|" + license.getLicenseNumber() + '|' + license.getActivationKey());
  }

  protected boolean isDeactivated(License aLicense) {
    // Neither reloads nor stores a default, so a missing flag means not deactivated.
    return loadSecretStorageBooleanProperty(getPropertyNameForLicense(PROP_DEACTIVATED, aLicense), false, false, false);
  }

  /**
   * @return the name under which the property of this very License is kept in the SecretStorage
   */
  public static String getPropertyNameForLicense(String aPropertyName, License aLicense) {
    // Keyed by a digest of the whole License text, so a changed License starts with fresh use
    // counts, first-use dates and activation state.
    return aPropertyName + '.' + LicenseUtils.getDigest(aLicense.getLicenseText().getBytes(StandardCharsets.UTF_8));
  }

  /**
   * @param aReload       whether the SecretStorage is loaded again first
   * @param aStoreDefault whether the default is stored when the property is not there
   */
  public boolean loadSecretStorageBooleanProperty(String aName, boolean aDefault, boolean aReload, boolean aStoreDefault) {
    SecretStorage secretStorage = getSecretStorage();
    if (aReload)
      secretStorage.load();
    String value = secretStorage.getProperty(aName, null);
    if (value == null && aStoreDefault)
      saveSecretStorageProperty(aName, String.valueOf(aDefault));
    // Any stored value other than "true", ignoring case, reads as false.
    return value != null ? Boolean.parseBoolean(value) : aDefault;
  }

  public String loadSecretStorageProperty(String aName, String aDefault) {
    return getSecretStorage().getProperty(aName, aDefault);
  }

  /**
   * Saves the whole storage after every single property.
   */
  public void saveSecretStorageProperty(String aName, String aValue) {
    SecretStorage secretStorage = getSecretStorage();
    secretStorage.setProperty(aName, aValue);
    secretStorage.save();
  }

  /**
   * @return the SecretStorage; by default a strongly encrypted file under the user's home
   */
  public synchronized SecretStorage getSecretStorage() {
    if (fSecretStorage == null)
      fSecretStorage = new FileSecretStorage(SECRET_STORAGE_FOLDER, SECRET_STORAGE_FILE_NAME, true, true, true);
    return fSecretStorage;
  }

  public void setSecretStorage(SecretStorage aSecretStorage) {
    fSecretStorage = aSecretStorage;
  }

  /**
   * @return the upgrade checker, where the locations of earlier Licenses are registered
   */
  public LicenseUpgradeChecker getLicenseUpgradeChecker() {
    return fLicenseUpgradeChecker;
  }

  protected SecretStorage fSecretStorage;
  protected LicenseUpgradeChecker fLicenseUpgradeChecker = new LicenseUpgradeChecker(this);
  protected LicensingServiceSupport fLicensingServiceSupport;
  protected boolean fCanNotBeUpgraded;
  /**
   * Names of use-count properties already counted by this host object.
   */
  protected Set<String> fCountedLicenses = new HashSet<String>();
}
