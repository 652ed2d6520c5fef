/*
 * Runs a license check on the Swing thread so that it opens the lock wizard, then clicks Finish
 * twice. The first click meets a refusal, whose message must show while a message pane becomes
 * active. The second click meets a lock with a ticket, after which the check returns true. The
 * provider registered as "test" returns whatever the shared answer field of
 * LicensingServiceSupportTest holds, so setting that field before each click chooses the outcome.
 */
package com.jp.protection.gui.dialogs.pro;

import static com.jp.protection.gui.dialogs.WizardDriver.*;
import static org.junit.Assert.*;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicenseHostProTest;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.pub.pro.lserver.LicensingServiceSupportTest;
import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;

import dev.gui.wizard.MessageWizardPane;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The lock wizard that a check opens asks the licensing server again: a refusal is told and the wizard stays, a
 * lock closes it and the check passes.
 */
public class LicenseLockWizardTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  LicenseLockWizard wizard;
  /**
   * An array, so that the lambda posted to the event thread can store the check's result for await
   * to poll.
   */
  final boolean[] locked = {false};

  @Test(timeout = 30000)
  public void finishLocksTheLicenseOrTellsWhyNot() throws Exception {
    // The finally block registers the RMI provider the same way, so that this registration does
    // not carry over into other tests.
    LicensingServiceProviderFactory.getInstance().registerProvider("test", LicensingServiceSupportTest.Provider.class, null, true);
    LicenseHostPro host = host(LicenseHostProTest.license(License.PROPERTY_LICENSING_SERVER_ADDRESS, "localhost:1"), tmp.getRoot());
    try {
      LicensingServiceSupportTest.answer = new LicensingServiceResultImpl(2, "no copy left");
      host.setLicenseHostIssueResolver(new DefaultLicenseHostIssueResolver(host, null));
      // Posted without waiting, because checkLicense does not return until the wizard is done, and
      // only the second Finish sets locked.
      SwingUtilities.invokeLater(() -> locked[0] = host.checkLicense());
      assertTrue(await(() -> (wizard = showing(LicenseLockWizard.class)) != null));
      click(wizard.getContentPane(), "Finish");
      assertEquals("Unable to lock the license.\nno copy left", awaitMessage());
      assertTrue(await(() -> wizard.getActiveWizardPane() instanceof MessageWizardPane));

      LicensingServiceSupportTest.answer = new LicensingServiceResultImpl(1, null, "T-1");
      click(wizard.getContentPane(), "Finish");
      assertTrue(await(() -> locked[0]));
    } finally {
      host.getLicensingServiceSupport().release();
      LicensingServiceProviderFactory.getInstance().registerProvider("RMI", RmiLicensingServiceProvider.class, null, true);
      // Disposing on the event thread closes the wizard even when an assertion above failed first.
      SwingUtilities.invokeAndWait(() -> wizard.dispose());
    }
  }
}
