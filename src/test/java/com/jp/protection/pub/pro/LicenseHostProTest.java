/*
 * Builds Licenses directly from property sets and feeds them to a LicenseHostPro through a
 * LicenseReader whose getLicense returns the field current. A test or a resolver can therefore
 * change the License the host sees. Every host gets a FileSecretStorage named storage in the same
 * temporary folder, so hosts built within one test share stored state such as use counts. All
 * hosts of a test report to one Recorder, and the tests check license states, events, features,
 * activation and deactivation keys, and uses left.
 */
package com.jp.protection.pub.pro;

import static org.junit.Assert.*;

import com.jp.protection.pub.FileSecretStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.Recorder;
import com.jp.protection.pub.pro.integration.HeadlessLicenseHostIssueResolver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The host's checks on Licenses built from their properties, as a passed signature check leaves them.
 */
public class LicenseHostProTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  final Recorder events = new Recorder();
  /**
   * Set by host and possibly replaced by a resolver; the reader returns it unchanged.
   */
  License current;

  /**
   * Defaults are number L-1, product app, type 3 and features print, export. Arguments come as
   * name, value pairs that override the defaults; an odd count throws
   * ArrayIndexOutOfBoundsException on the last name.
   */
  public static LicenseImpl license(String... aNamesAndValues) {
    Properties properties = new Properties();
    properties.setProperty(LicenseImpl.LICENSE_NUMBER, "L-1");
    properties.setProperty(LicenseImpl.PRODUCT, "app");
    properties.setProperty(LicenseImpl.LICENSE_TYPE, "3");
    properties.setProperty(LicenseImpl.FEATURES, "print, export");
    for (int i = 0; i < aNamesAndValues.length; i += 2)
      properties.setProperty(aNamesAndValues[i], aNamesAndValues[i + 1]);
    return new LicenseImpl(properties);
  }

  static String day(int aDaysFromToday) {
    // A day is 86,400,000 ms, and the L suffix keeps the product a long. For example, 30 days
    // gives 2,592,000,000, which is above the int limit of 2,147,483,647. day(0) is today's date
    // in LicenseImpl's format.
    return new SimpleDateFormat(LicenseImpl.DATE_FORMAT).format(new Date(System.currentTimeMillis() + aDaysFromToday * 86400000L));
  }

  LicenseHostPro host(License aLicense) {
    current = aLicense;
    // Ignores aResolve and never reads a file, so the host only sees current.
    LicenseReader reader = new LicenseReader() {
      public synchronized License getLicense(boolean aResolve) {
        return current;
      }
    };
    reader.setProductID("app");
    LicenseHostPro result = new LicenseHostPro(reader, events);
    result.setSecretStorage(new FileSecretStorage(tmp.getRoot().getPath(), "storage", false, false, false));
    return result;
  }

  @Test
  public void validLicenseIsAcceptedUpToItsLastDay() {
    // An expire date of today is still accepted, with a warning of 0 days left.
    LicenseHostPro host = host(license(LicenseImpl.EXPIRE_DATE, day(0)));
    assertTrue(host.checkLicense());
    assertEquals(License.STATE_OK, current.getLicenseState());
    assertTrue(events.has("License is about to expire: L-1 in 0 day(s)"));
    assertTrue(events.has("License is OK: L-1"));
    assertTrue(events.has("License is accepted"));
  }

  @Test
  public void expiredLicenseIsRefusedUntilTheResolverStoresAnother() {
    LicenseHostPro host = host(license(LicenseImpl.EXPIRE_DATE, day(-1)));
    assertFalse(host.checkLicense());
    assertEquals(License.STATE_EXPIRED, current.getLicenseState());
    assertTrue(events.has("License is expired: L-1"));

    // This resolver swaps in license L-2 without an expire date and returns true. getLicense then
    // yields the new License, in state OK.
    host.setLicenseHostIssueResolver(new HeadlessLicenseHostIssueResolver(null, null) {
      public boolean resolveLicenseExpired(LicenseHost aSource) {
        current = license(LicenseImpl.LICENSE_NUMBER, "L-2");
        return true;
      }
    });
    assertEquals("L-2", host.getLicense().getLicenseNumber());
    assertEquals(License.STATE_OK, current.getLicenseState());
  }

  @Test
  public void licenseOfAnotherProductOrWithoutItsUpgradedLicenseIsInvalid() {
    LicenseHostPro host = host(license(LicenseImpl.PRODUCT, "other"));
    assertFalse(host.checkLicense());
    assertEquals(License.STATE_INVALID, current.getLicenseState());
    assertTrue(events.has("License is invalid: L-1"));

    // UPGRADE with no earlier license to upgrade from. The resolver is asked and returns true, but
    // the license stays invalid.
    host = host(LicenseUpgradeCheckerTest.UPGRADE);
    boolean[] asked = new boolean[1];
    host.setLicenseHostIssueResolver(new HeadlessLicenseHostIssueResolver(null, null) {
      public boolean resolveLicenseCanNotBeUpgraded(LicenseHost aSource) {
        // The assignment both sets the flag and returns true.
        return asked[0] = true;
      }
    });
    assertFalse(host.checkLicense());
    assertTrue(asked[0]);
    assertEquals(License.STATE_INVALID, current.getLicenseState());
  }

  @Test
  public void activationIsNeededAfterTheGracePeriodAndTiedToTheMachine() {
    // A grace period of 5 days is accepted now and reminds the user that activation is needed.
    assertTrue(host(license(License.PROPERTY_ACTIVATION_GRACE_PERIOD, "5")).checkLicense());
    assertTrue(events.has("License need to be activated: L-1 in 5 day(s)"));

    // A grace period of 0 needs activation at once. The resolver receives the host's activation
    // key and declines.
    LicenseHostPro host = host(license(License.PROPERTY_ACTIVATION_GRACE_PERIOD, "0"));
    String[] asked = new String[1];
    host.setLicenseHostIssueResolver(new HeadlessLicenseHostIssueResolver(null, null) {
      public boolean resolveLicenseMissingActivation(LicenseHost aSource, String aLicenseKey) {
        asked[0] = aLicenseKey;
        return false;
      }
    });
    assertFalse(host.checkLicense());
    assertEquals(License.STATE_NOT_ACTIVATED, current.getLicenseState());
    String key = host.getActivationKey();
    assertEquals(key, asked[0]);
    // The key is five groups of four uppercase hexadecimal digits, joined by hyphens.
    assertTrue(key.matches("([0-9A-F]{4}-){4}[0-9A-F]{4}"));
    assertFalse(host.canDeactivateLicense());

    // An activation key that is not this machine's key gives a lock violation rather than
    // acceptance.
    host = host(license(License.PROPERTY_ACTIVATION_GRACE_PERIOD, "0", License.PROPERTY_ACTIVATION_KEY, "0000-0000-0000-0000-0000"));
    assertFalse(host.checkLicense());
    assertEquals(License.STATE_LOCK_VIOLATED, current.getLicenseState());

    // With this machine's own key the license is active and can be deactivated. Deactivating
    // returns a new, different key and puts the license back to not activated.
    host = host(license(License.PROPERTY_ACTIVATION_GRACE_PERIOD, "30", License.PROPERTY_ACTIVATION_KEY, key));
    assertTrue(host.checkLicense());
    assertTrue(host.canDeactivateLicense());
    String deactivationKey = host.deactivateLicense();
    assertNotNull(deactivationKey);
    assertNotEquals(key, deactivationKey);
    assertEquals(License.STATE_NOT_ACTIVATED, host.getLicense(true).getLicenseState());
    assertFalse(host.canDeactivateLicense());
    // A second deactivation has nothing to deactivate and returns null.
    assertNull(host.deactivateLicense());
  }

  @Test
  public void featuresFollowTheLicenseTypeAndState() {
    // A type 3 license enables its listed features under CASE_ENABLED. scan is not in the list, so
    // it is refused even under CASE_INVALID_ENABLED.
    LicenseHostPro host = host(license());
    assertTrue(host.checkLicense());
    assertTrue(host.checkFeature("print", License.CASE_ENABLED));
    assertFalse(host.checkFeature("scan", License.CASE_INVALID_ENABLED));
    assertTrue(events.has("Feature checked: print[true]"));

    // A type 1 license is accepted, but print passes only under the evaluation case.
    host = host(license(LicenseImpl.LICENSE_TYPE, "1"));
    assertTrue(host.checkLicense());
    assertFalse(host.checkFeature("print", License.CASE_ENABLED));
    assertTrue(host.checkFeature("print", License.CASE_EVALUATION_ENABLED));

    // An expired license enables print only under CASE_EXPIRED_ENABLED.
    host = host(license(LicenseImpl.EXPIRE_DATE, day(-3)));
    assertFalse(host.checkLicense());
    assertFalse(host.checkFeature("print", License.CASE_EVALUATION_ENABLED));
    assertTrue(host.checkFeature("print", License.CASE_EXPIRED_ENABLED));
  }

  @Test
  public void usesAreCountedOncePerHostInTheSecretStorage() {
    // A limit of 2 uses with a grace period of 1. The hosts below share one secret storage, so
    // their counts add up.
    LicenseImpl license = license(License.PROPERTY_USAGE_LIMIT, "2", License.PROPERTY_USAGE_GRACE_PERIOD, "1");
    LicenseHostPro host = host(license);
    assertTrue(host.checkLicense());
    // A second check on the same host does not count again, so one use is left after this host.
    assertTrue(host.checkLicense());
    assertEquals(1, host.getUseCountLeft(license));
    assertTrue(events.has("License is about to expire: L-1 after 1 usage(s)"));
    // A new host counts the second use and is still accepted. The third host is refused, and the
    // license becomes expired.
    assertTrue(host(license).checkLicense());
    assertFalse(host(license).checkLicense());
    assertEquals(License.STATE_EXPIRED, license.getLicenseState());
  }
}
