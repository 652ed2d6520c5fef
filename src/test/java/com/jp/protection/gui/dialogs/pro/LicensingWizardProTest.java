/*
 * Has a LicenseReader with no license file open the licensing wizard from the event thread, then
 * walks its panes by clicking button texts. A serial number with a space is refused with a
 * message, and the serial number pane stays. One with a dash reaches the customer pane, where
 * Finish shows the service's refusal and writes no app.lic. After the server from startStandIn
 * stops, a registered facade provider answers with License bytes that hold only the product
 * property, and the reader calls them corrupted. Cancel then makes getLicense return null.
 */
package com.jp.protection.gui.dialogs.pro;

import static com.jp.protection.gui.dialogs.WizardDriver.*;
import static org.junit.Assert.*;

import com.jp.protection.gui.dialogs.pro.panes.SerialNumberWizardPane;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.ProtectionFactoryPro;
import com.jp.protection.pub.pro.integration.HeadlessResolversTest;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licensing wizard that a check of a missing License opens gets the License of a serial number from the
 * vendor's service (its stand-in refuses); the reader refuses a License that it does not accept.
 */
public class LicensingWizardProTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  LicensingWizardPro wizard;
  /**
   * Starts true, so that the last await can only pass once getLicense has returned null.
   */
  final boolean[] finished = {true};

  /**
   * Sets the serial number on the event thread, where the Swing pane lives, and then submits it
   * with Next.
   */
  void enter(final String aSerialNumber) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        wizard.fSerialNumberWizardPane.setSerialNumber(aSerialNumber);
      }
    });
    click(wizard.getContentPane(), "Next >");
  }

  @Test
  public void serialNumberIsCheckedThenAskedOfTheService() throws Exception {
    SimpleAxisServer server = startStandIn();
    HeadlessResolversTest service = new HeadlessResolversTest();
    try {
      LicenseReader reader = new LicenseReader();
      reader.setLicenseFolder(tmp.getRoot().getPath());
      reader.setLicenseFileName("app.lic");
      reader.setLicenseReaderIssueResolver(new ProtectionFactoryPro().createLicenseReaderIssueResolver(reader, null,
          new ProductInfo("app", "Application", null, 1, 0)));
      // Posted rather than waited for, since getLicense returns only after the wizard closes.
      SwingUtilities.invokeLater(() -> finished[0] = reader.getLicense() != null);
      assertTrue(await(() -> (wizard = showing(LicensingWizardPro.class)) != null));
      click(wizard.getContentPane(), "Get the license for a serial number over the Internet");
      click(wizard.getContentPane(), "Next >");
      enter("AB12 CD34");
      assertEquals("The serial number is not valid.", awaitMessage());
      settle();
      assertEquals(SerialNumberWizardPane.NAME, wizard.getActiveWizardPane().getName());

      enter("AB12-CD34");
      assertTrue(await(() -> LicensingWizardPro.SERIAL_NUMBER_CUSTOMER_PANE.equals(wizard.getActiveWizardPane().getName())));
      click(wizard.getContentPane(), "Finish");
      assertEquals("Unable to get a license.\nNo license is given for the serial number AB12-CD34"
          + " (refused by the licensing service stand-in).", awaitMessage());
      assertTrue(await(() -> LicensingWizardPro.SERIAL_NUMBER_CUSTOMER_PANE.equals(wizard.getActiveWizardPane().getName())));
      assertFalse(new File(tmp.getRoot(), "app.lic").exists());

      // Stopping the server here leaves the facade provider registered below as the only source of
      // the License.
      stopStandIn(server); // a service that sends a License which the reader does not accept
      // Result 1 with bytes that hold only a product line, which the reader does not accept as a
      // License.
      service.answer = new LicensingFacadeResult(1, (LicenseImpl.PRODUCT + "=app\n").getBytes(), null, 0);
      LicensingFacadeProvider.registerProvider(service.provider);
      click(wizard.getContentPane(), "Finish");
      assertEquals("Unable to get a license.\nThe license is corrupted", awaitMessage());
      assertFalse(new File(tmp.getRoot(), "app.lic").exists());
      click(wizard.getContentPane(), "Cancel");
      assertTrue(await(() -> !finished[0]));
    } finally {
      stopStandIn(server);
      // Unregisters the facade provider so that later tests do not get its answer.
      service.unregister();
    }
  }
}
