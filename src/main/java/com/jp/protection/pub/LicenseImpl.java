package com.jp.protection.pub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * License built from the License properties: the values of {@link LicenseBase} under the names below, the
 * <code>pr.*</code> properties of {@link License}, vendor properties and the vendor's signature.
 * <p>
 * A License file is these properties in <code>java.util.Properties</code> form. The signature is made by the
 * vendor over {@link #composeText(Properties)}; the LicenseReader verifies it with the product's public key,
 * and a License which it cannot verify is corrupted.
 */
public class LicenseImpl implements License {
  public static final String LICENSE_NUMBER = "licenseNumber",
      LICENSE_TYPE = "licenseType",
      LICENSE_OPTIONS = "licenseOptions",
      PRODUCT = "product",
      PRODUCT_EDITION = "productEdition",
      PRODUCT_MAJOR_VERSION = "productMajorVersion",
      PRODUCT_MINOR_VERSION = "productMinorVersion",
      NUMBER_COPIES = "numberCopies",
      USER_LICENSING_MODEL = "userLicensingModel",
      ISSUE_DATE = "issueDate",
      EXPIRE_DATE = "expireDate",
      FEATURES = "features",
      SIGNATURE = "signature";
  public static final String DATE_FORMAT = "yyyy-MM-dd";

  /**
   * @param aProperties the License properties
   * @throws IllegalArgumentException if the License number, product or type is missing or a value is malformed
   */
  public LicenseImpl(Properties aProperties) {
    fProperties = aProperties;
    fLicenseNumber = aProperties.getProperty(LICENSE_NUMBER);
    fProduct = aProperties.getProperty(PRODUCT);
    // The type must be present, though getInt alone would default it to 0.
    if (fLicenseNumber == null || fProduct == null || aProperties.getProperty(LICENSE_TYPE) == null)
      throw new IllegalArgumentException("License number, product or type is missing");
    // A non-numeric value throws NumberFormatException, an IllegalArgumentException, so the
    // License is treated as corrupted.
    fLicenseType = getInt(LICENSE_TYPE, 0);
    fLicenseOptions = getInt(LICENSE_OPTIONS, 0);
    fProductMajorVersion = getInt(PRODUCT_MAJOR_VERSION, 0);
    fProductMinorVersion = getInt(PRODUCT_MINOR_VERSION, 0);
    // A License without a copy count allows one copy.
    fNumberCopies = getInt(NUMBER_COPIES, 1);
    fUserLicensingModel = getInt(USER_LICENSING_MODEL, 0);
    fIssueDate = getDate(ISSUE_DATE);
    fExpireDate = getDate(EXPIRE_DATE);
    String features = aProperties.getProperty(FEATURES, "").trim();
    if (features.length() > 0)
      fFeatures.addAll(Arrays.asList(features.split("\\s*,\\s*")));
    // malformed limits make the License corrupted
    getActivationGracePeriod();
    getLockGracePeriod();
    getUsageLimit();
    getUsageGracePeriod();
    getCPULimit();
    getMemoryLimit();
    getLockPeriod();
    getCheckoutPeriod();
    getLicenseKind();
    getPrevLicenseMajorVersion();
    getPrevLicenseMinorVersion();
  }

  /**
   * @return the text the vendor signs: every property but the signature, sorted by name, one
   * <code>name=value</code> a line
   */
  public static String composeText(Properties aProperties) {
    StringBuilder result = new StringBuilder();
    // Names are sorted so the text does not depend on the Properties' hash order; signer and
    // verifier must compose the same text.
    for (String name : new TreeSet<String>(aProperties.stringPropertyNames())) {
      // The signature cannot sign itself. Example: b=2, a=1 and a signature give "a=1\nb=2\n".
      if (!SIGNATURE.equals(name))
        result.append(name).append('=').append(aProperties.getProperty(name)).append('\n');
    }
    return result.toString();
  }

  protected int getInt(String aName, int aDefault) {
    String value = fProperties.getProperty(aName);
    return value != null ? Integer.parseInt(value.trim()) : aDefault;
  }

  protected Date getDate(String aName) {
    String value = fProperties.getProperty(aName);
    try {
      // A new format on each call, because SimpleDateFormat is not thread-safe; the date is
      // midnight in the default time zone.
      return value != null ? new SimpleDateFormat(DATE_FORMAT).parse(value.trim()) : null;
    } catch (ParseException ex) {
      throw new IllegalArgumentException("Invalid date: " + aName + '=' + value);
    }
  }

  public boolean isEvaluation() {
    return fLicenseType == TYPE_EVALUATION || fLicenseType == TYPE_EXTENDED_EVALUATION;
  }

  /**
   * Package-private: LicenseHost sets the state after each check.
   */
  void setLicenseState(int aLicenseState) {
    fLicenseState = aLicenseState;
  }

  /**
   * Set by LicenseReader to the location the License was read from.
   */
  void setLicenseLocation(String aLicenseLocation) {
    fLicenseLocation = aLicenseLocation;
  }

  public String getLicenseNumber() {
    return fLicenseNumber;
  }

  public int getLicenseType() {
    return fLicenseType;
  }

  public int getLicenseOptions() {
    return fLicenseOptions;
  }

  public String getProduct() {
    return fProduct;
  }

  public String getProductEdition() {
    return fProperties.getProperty(PRODUCT_EDITION);
  }

  public int getProductMajorVersion() {
    return fProductMajorVersion;
  }

  public int getProductMinorVersion() {
    return fProductMinorVersion;
  }

  public int getNumberCopies() {
    return fNumberCopies;
  }

  public int getUserLicensingModel() {
    return fUserLicensingModel;
  }

  public Date getLicenseIssueDate() {
    return fIssueDate;
  }

  public Date getLicenseExpireDate() {
    return fExpireDate;
  }

  public int getLicenseState() {
    return fLicenseState;
  }

  public boolean isProductFeatureInLicense(String aFeature) {
    return fFeatures.contains(aFeature);
  }

  /**
   * A feature of the License is enabled in evaluation as well as in commercial use.
   */
  public boolean isProductFeatureSupported(String aFeature) {
    return isProductFeatureSupported(aFeature, CASE_EVALUATION_ENABLED);
  }

  /**
   * The cases are ordered from the strictest to the most lenient: a feature of the License is supported when
   * the License's situation (commercial, evaluation, expired, expired evaluation, other) is not past the given case.
   */
  public boolean isProductFeatureSupported(String aFeature, int aCase) {
    // Example: an expired evaluation License gets CASE_EXPIRED_EVALUATION_ENABLED and supports a
    // feature only for that case or a more lenient one.
    int situation;
    if (fLicenseState == STATE_OK)
      situation = isEvaluation() ? CASE_EVALUATION_ENABLED : CASE_COMMERCIAL_ENABLED;
    else if (fLicenseState == STATE_EXPIRED)
      situation = isEvaluation() ? CASE_EXPIRED_EVALUATION_ENABLED : CASE_EXPIRED_ENABLED;
    else
      situation = CASE_INVALID_ENABLED;
    return isProductFeatureInLicense(aFeature) && situation <= aCase;
  }

  public Collection getProductFeatureNames() {
    // A read-only view; the set does not change after construction.
    return Collections.unmodifiableSet(fFeatures);
  }

  public String getLicenseText() {
    return composeText(fProperties);
  }

  public String getLicenseLocation() {
    return fLicenseLocation;
  }

  /**
   * @param aName            the property name
   * @param aPropertyPrefix  the prefix put before the name, e.g. {@link License#PREFIX}; may be <code>null</code>
   */
  public String getProperty(String aName, String aPropertyPrefix) {
    // The prefix is joined to the name with no separator.
    return fProperties.getProperty(aPropertyPrefix != null ? aPropertyPrefix + aName : aName);
  }

  public Collection getPropertyNames() {
    return fProperties.stringPropertyNames();
  }

  public String getActivationKey() {
    return fProperties.getProperty(PROPERTY_ACTIVATION_KEY);
  }

  /**
   * @return days the License may be used before it is activated; {@link #NO_LIMIT} if it needs no activation
   */
  public int getActivationGracePeriod() {
    return getInt(PROPERTY_ACTIVATION_GRACE_PERIOD, NO_LIMIT);
  }

  public int getLockGracePeriod() {
    return getInt(PROPERTY_LOCK_GRACE_PERIOD, NO_LIMIT);
  }

  public String getSerialNumber() {
    return fProperties.getProperty(PROPERTY_SERIAL_NUMBER);
  }

  public String getLicensingServerAddress() {
    return fProperties.getProperty(PROPERTY_LICENSING_SERVER_ADDRESS);
  }

  public int getUsageLimit() {
    return getInt(PROPERTY_USAGE_LIMIT, NO_USAGE_LIMIT);
  }

  public int getUsageGracePeriod() {
    return getInt(PROPERTY_USAGE_GRACE_PERIOD, NO_LIMIT);
  }

  public int getCPULimit() {
    return getInt(PROPERTY_CPU_LIMIT, NO_LIMIT);
  }

  public long getMemoryLimit() {
    // Parsed as long, unlike the other limits; a non-numeric value throws NumberFormatException.
    String value = fProperties.getProperty(PROPERTY_MEMORY_LIMIT);
    return value != null ? Long.parseLong(value.trim()) : NO_LIMIT;
  }

  public int getLockPeriod() {
    return getInt(PROPERTY_LOCK_PERIOD, NO_LIMIT);
  }

  public int getCheckoutPeriod() {
    return getInt(PROPERTY_CHECKOUT_PERIOD, NO_LIMIT);
  }

  public int getLicenseKind() {
    return getInt(PROPERTY_LICENSE_KIND, KIND_NEW);
  }

  public int getPrevLicenseMajorVersion() {
    return getInt(PROPERTY_PREV_LICENSE_MAJOR_VERSION, 0);
  }

  public int getPrevLicenseMinorVersion() {
    return getInt(PROPERTY_PREV_LICENSE_MINOR_VERSION, 0);
  }

  public List<String> getPrevLicenseProductEditions() {
    // A new list on each call; empty when the property is missing or blank.
    List<String> result = new ArrayList<String>();
    String editions = fProperties.getProperty(PROPERTY_PREV_LICENSE_MINOR_PRODUCT_EDITIONS, "").trim();
    if (editions.length() > 0)
      result.addAll(Arrays.asList(editions.split("\\s*,\\s*")));
    return result;
  }

  public String toString() {
    return fLicenseNumber + " (" + fProduct + ")";
  }

  protected Properties fProperties;
  protected String fLicenseNumber;
  protected String fProduct;
  protected int fLicenseType;
  protected int fLicenseOptions;
  protected int fProductMajorVersion;
  protected int fProductMinorVersion;
  protected int fNumberCopies;
  protected int fUserLicensingModel;
  protected Date fIssueDate;
  protected Date fExpireDate;
  protected Set<String> fFeatures = new LinkedHashSet<String>();
  /**
   * STATE_UNKNOWN until a LicenseHost checks the License, which isProductFeatureSupported counts
   * as the last situation.
   */
  protected int fLicenseState = STATE_UNKNOWN;
  protected String fLicenseLocation;
}
