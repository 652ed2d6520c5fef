/*
 * Describes a license through property keys, state codes, feature-check cases and kind codes, with
 * getters that return those properties as typed values. State codes run 1 to 7 with no 0, and
 * STATE_NOT_LOCKED (7) is declared before STATE_LOCK_VIOLATED (6), so compare them by name, not by
 * order.
 */
package com.jp.protection.pub;

import java.util.Collection;
import java.util.List;

/**
* Interface which can be used to operate Protection License, like check License features, Expire date,
* usage count and so on
*
* @see License#getProperty
 */
public interface License extends LicenseBase {
  /**
   * Each key begins with the PREFIX text "pr.", except PROPERTY_MAIN_LICENSE, which uses a
   * separate "protection.ls." namespace.
   */
  public static final String
      PROPERTY_LICENSING_SERVER_ADDRESS = "pr.lsaddr",
      PROPERTY_ACTIVATION_KEY = "pr.ak",
      PROPERTY_ACTIVATION_GRACE_PERIOD = "pr.agp",
      PROPERTY_LOCK_GRACE_PERIOD = "pr.lgp",
      PROPERTY_SERIAL_NUMBER = "pr.s/n",
      PROPERTY_USAGE_GRACE_PERIOD = "pr.ugp",
      PROPERTY_USAGE_LIMIT = "pr.usl",
      PREFIX = "pr.",

  PROPERTY_MAIN_LICENSE = "protection.ls.mainLicense",
      PROPERTY_CPU_LIMIT = "pr.cpu",
      PROPERTY_MEMORY_LIMIT = "pr.mem",
      PROPERTY_LOCK_PERIOD = "pr.lckp",
      PROPERTY_CHECKOUT_PERIOD = "pr.chkp",
      PROPERTY_LICENSE_KIND = "pr.lknd",
      PROPERTY_PREV_LICENSE_MAJOR_VERSION = "pr.plmjv",
      PROPERTY_PREV_LICENSE_MINOR_VERSION = "pr.plmiv",
      PROPERTY_PREV_LICENSE_MINOR_PRODUCT_EDITIONS = "pr.plped",

  PROPERTY_FIRST_NAME = "pr.firstName",
      PROPERTY_LAST_NAME = "pr.lastName",
      PROPERTY_TITLE = "pr.title",
      PROPERTY_COMPANY = "pr.company",
      PROPERTY_PHONE = "pr.phone",
      PROPERTY_EMAIL = "pr.email",
      PROPERTY_ADDRESS = "pr.address",
      PROPERTY_CITY = "pr.city",
      PROPERTY_ZIP = "pr.zip",
      PROPERTY_STATE = "pr.state",
      PROPERTY_COUNTRY = "pr.country";
  /**
   * -1 is the value set aside to mean no limit; NO_USAGE_LIMIT is the same number under a
   * usage-specific name.
   */
  public static final int NO_LIMIT = -1;
  public static final int NO_USAGE_LIMIT = NO_LIMIT;
  /**
   * License state is not known
   */
  public static final int STATE_UNKNOWN = 1,
  /**
   * License is OK.
   */
  STATE_OK = 2,
  /**
   * License expired
   */
  STATE_EXPIRED = 3,
  /**
   * License invalid
   */
  STATE_INVALID = 4,
  /**
   * License found but not activated
   */
  STATE_NOT_ACTIVATED = 5,
  /**
   * License found but not locked
   */
  STATE_NOT_LOCKED = 7,
  /**
   * License lock violated
   */
  STATE_LOCK_VIOLATED = 6;

  /**
   * CASE_ENABLED and CASE_COMMERCIAL_ENABLED are both 0, so code receiving one of them cannot tell
   * which was meant.
   */
  public static final int CASE_ENABLED = 0,
  CASE_COMMERCIAL_ENABLED = 0,
      CASE_EVALUATION_ENABLED = 1,
      CASE_EXPIRED_ENABLED = 2,
      CASE_EXPIRED_EVALUATION_ENABLED = 3,
      CASE_INVALID_ENABLED = 4;
  /**
   * Kind codes start at 1, so 0 is neither KIND_NEW nor KIND_UPGRADE.
   */
  public static final int KIND_NEW = 1,
      KIND_UPGRADE = 2;


  public int getLicenseState();

  public boolean isProductFeatureInLicense(String aFeature);

  public boolean isProductFeatureSupported(String aFeature);

  /**
   * aCase takes one of the CASE_ constants above.
   */
  public boolean isProductFeatureSupported(String aFeature, int aCase);

  public Collection getProductFeatureNames();

  public String getLicenseText();

  public String getLicenseLocation();


  public String getProperty(String aName, String aPropertyPrefix);

  public Collection getPropertyNames();

  public String getActivationKey();

  public int getActivationGracePeriod();

  public int getLockGracePeriod();

  public String getSerialNumber();

  public String getLicensingServerAddress();

  public int getUsageLimit();

  public int getUsageGracePeriod();

  public int getCPULimit();

  /**
   * This is the only limit getter typed long; the others return int.
   */
  public long getMemoryLimit();

  public int getLockPeriod();

  public int getCheckoutPeriod();

  public int getLicenseKind();

  public int getPrevLicenseMajorVersion();

  public int getPrevLicenseMinorVersion();

  public List<String> getPrevLicenseProductEditions();
}
