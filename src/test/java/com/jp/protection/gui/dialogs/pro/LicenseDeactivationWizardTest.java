/*
 * Tests LicenseDeactivationWizard with hosts that WizardDriver.host builds in a temporary folder.
 * One test runs execute on a License that was never activated and reads the refusal message. The
 * other activates a License by giving it the host's own activation key, then walks the offline
 * deactivation path. It checks that the License ends up not activated, that a deactivation key is
 * produced, and that the notice and the copied text hold the product, both keys and the license
 * number.
 */
package com.jp.protection.gui.dialogs.pro;

import static com.jp.protection.gui.dialogs.WizardDriver.*;
import static org.junit.Assert.*;

import com.jp.protection.gui.dialogs.pro.panes.OfflineDeactivationWizardPane;
import com.jp.protection.pub.License;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicenseHostProTest;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The deactivation wizard.
 */
public class LicenseDeactivationWizardTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  LicenseDeactivationWizard wizard;

  LicenseDeactivationWizard wizard(LicenseHostPro aHost) throws Exception {
    ProductInfo productInfo = new ProductInfo("app", "Application", null, 1, 0);
    // The support link is expected to reappear in the notice with its subject replaced by
    // DEACTIVATION.
    productInfo.addProductInfoLink(new ProductInfo.ProductInfoLink("support", "Support", "mailto:support@example.com?subject=app", null));
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        wizard = new LicenseDeactivationWizard();
        wizard.setLicenseHost(aHost);
        wizard.setProductInfo(productInfo);
      }
    });
    return wizard;
  }

  @Test
  public void licenseNotActivatedHasNothingToDeactivate() throws Exception {
    LicenseHostPro host = host(LicenseHostProTest.license(License.PROPERTY_ACTIVATION_GRACE_PERIOD, "0"), tmp.getRoot());
    wizard(host);
    final int[] result = {-1};
    // execute is queued with invokeLater so the test thread stays free to close the message; its
    // result starts at -1 and is polled with await.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        result[0] = wizard.execute();
      }
    });
    assertEquals("The license is not activated on this computer: there is nothing to deactivate.", awaitMessage());
    assertTrue(await(() -> result[0] == LicenseDeactivationWizard.DEACTIVATE_FAIL));
  }

  @Test
  public void offlineNoticeHoldsTheLicenseAndKeysAndCopiesThem() throws Exception {
    // This first host only supplies this computer's activation key. A second host on the same
    // folder gets a License that holds the key, which lets it deactivate.
    LicenseHostPro host = host(LicenseHostProTest.license(License.PROPERTY_ACTIVATION_GRACE_PERIOD, "30"), tmp.getRoot());
    String activationKey = host.getActivationKey();
    host = host(LicenseHostProTest.license(License.PROPERTY_ACTIVATION_GRACE_PERIOD, "30",
        License.PROPERTY_ACTIVATION_KEY, activationKey), tmp.getRoot());
    assertTrue(host.canDeactivateLicense());
    wizard(host);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        wizard.setActiveWizardPane(wizard.getLicenseDeactivationWizardPane());
      }
    });
    // Next stays disabled until a deactivation choice is clicked.
    assertFalse(find(wizard.getContentPane(), "Next >").isEnabled());
    click(wizard.getContentPane(), "Deactivate the license on this computer");
    click(wizard.getContentPane(), "Next >");
    click(wizard.getContentPane(), "Notify the vendor offline");
    click(wizard.getContentPane(), "Next >");
    // The four clicks were queued in order on the event thread; settle waits until all of them
    // have run.
    settle();
    assertEquals(License.STATE_NOT_ACTIVATED, host.getLicense(false).getLicenseState());
    assertFalse(host.canDeactivateLicense());
    String deactivationKey = wizard.getDeactivationKey();
    assertTrue(deactivationKey.matches("([0-9A-F]{4}-){4}[0-9A-F]{4}"));

    OfflineDeactivationWizardPane pane = wizard.getOfflineDeactivationWizardPane();
    assertSame(pane, wizard.getActiveWizardPane());
    String notice = pane.getMessage();
    for (String value : new String[]{"L-1", "Application", activationKey, deactivationKey, "mailto:support@example.com?subject=DEACTIVATION"})
      assertTrue(value + " in " + notice, notice.contains(value));
    click(pane, "Copy");
    settle();
    // The copied text has a fixed line order, while the notice above is checked only for
    // containing each value.
    assertEquals("Product: Application\nActivation Key: " + activationKey + "\nDeactivation Key: " + deactivationKey
        + "\nLicense Number: L-1", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        wizard.dispose();
      }
    });
  }
}
