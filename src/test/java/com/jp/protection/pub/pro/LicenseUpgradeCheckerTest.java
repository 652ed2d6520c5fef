/*
 * Checks LicenseUpgradeChecker with the UPGRADE license against older licenses built by old. It
 * first compares pairs of licenses directly, then uses a host whose earlier license comes from an
 * overridden list of readers. Once the host has found a valid upgrade, the secret storage makes it
 * stick after the earlier license is gone.
 */
package com.jp.protection.pub.pro;

import static org.junit.Assert.*;

import com.jp.protection.pub.FileSecretStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.LicenseReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseUpgradeCheckerTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Also used by LicenseHostProTest, where no earlier license exists and the host reports UPGRADE
   * as invalid.
   */
  static final LicenseImpl UPGRADE = LicenseHostProTest.license(LicenseImpl.PRODUCT_MAJOR_VERSION, "2",
      License.PROPERTY_LICENSE_KIND, "2", License.PROPERTY_PREV_LICENSE_MAJOR_VERSION, "2",
      License.PROPERTY_PREV_LICENSE_MINOR_PRODUCT_EDITIONS, "Pro, Standard");

  /**
   * Defaults are major version 1, edition Pro and number OLD, on top of license's defaults such as
   * type 3. Pairs passed in are applied last and override these.
   */
  static LicenseImpl old(String... aNamesAndValues) {
    List<String> values = new ArrayList<String>(Arrays.asList(LicenseImpl.PRODUCT_MAJOR_VERSION, "1",
        LicenseImpl.PRODUCT_EDITION, "Pro", LicenseImpl.LICENSE_NUMBER, "OLD"));
    values.addAll(Arrays.asList(aNamesAndValues));
    return LicenseHostProTest.license(values.toArray(new String[0]));
  }

  @Test
  public void upgradeNeedsAnOlderCommercialLicenseOfAnAllowedEdition() {
    LicenseUpgradeChecker checker = new LicenseUpgradeChecker(null);
    assertTrue(checker.checkLicenseUpgrade(UPGRADE, old()));
    // An older license of type 1, of the same major version 2, or of the edition Lite is each
    // refused.
    assertFalse(checker.checkLicenseUpgrade(UPGRADE, old(LicenseImpl.LICENSE_TYPE, "1")));
    assertFalse(checker.checkLicenseUpgrade(UPGRADE, old(LicenseImpl.PRODUCT_MAJOR_VERSION, "2")));
    assertFalse(checker.checkLicenseUpgrade(UPGRADE, old(LicenseImpl.PRODUCT_EDITION, "Lite")));
  }

  @Test
  public void upgradeFoundOnceIsRememberedInTheSecretStorage() {
    LicenseHostPro host = new LicenseHostPro(new LicenseReader(), null);
    host.setSecretStorage(new FileSecretStorage(tmp.getRoot().getPath(), "storage", false, true, false));
    // The reader below reads this slot, so the test can change the earlier license between checks.
    License[] earlier = {null};
    LicenseUpgradeChecker checker = new LicenseUpgradeChecker(host) {
      protected List<LicenseReader> getLicenseReaders() {
        return Arrays.asList(new LicenseReader() {
          public synchronized License getLicense(boolean aResolve) {
            return earlier[0];
          }
        });
      }
    };
    // A license without upgrade properties passes with no earlier license present.
    assertTrue(checker.checkLicenseUpgrade(LicenseHostProTest.license()));
    assertFalse(checker.checkLicenseUpgrade(UPGRADE));
    earlier[0] = old();
    assertTrue(checker.checkLicenseUpgrade(UPGRADE));
    earlier[0] = null;
    // With the earlier license gone the upgrade still passes, and isCheckLicenseUpgrade reports
    // that no further check is needed.
    assertTrue(checker.checkLicenseUpgrade(UPGRADE));
    assertFalse(checker.isCheckLicenseUpgrade(UPGRADE));
  }
}
