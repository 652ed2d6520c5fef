package com.jp.protection.gui.dialogs.pro;

import static com.jp.protection.gui.dialogs.WizardDriver.*;
import static org.junit.Assert.*;

import com.jp.protection.gui.dialogs.pro.panes.SerialNumberWizardPane;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;

import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licensing wizard gets the License of a serial number from the vendor's service (its stand-in refuses).
 */
public class LicensingWizardProTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  LicensingWizardPro wizard;
  final boolean[] finished = {true};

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
    try {
      LicenseReader reader = new LicenseReader();
      reader.setLicenseFolder(tmp.getRoot().getPath());
      reader.setLicenseFileName("app.lic");
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          wizard = new LicensingWizardPro(null);
          wizard.setLicenseReader(reader);
          wizard.setProductInfo(new ProductInfo("app", "Application", null, 1, 0));
        }
      });
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          finished[0] = wizard.executeModal();
        }
      });
      assertTrue(await(() -> wizard.isShowing()));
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
      click(wizard.getContentPane(), "Cancel");
      assertTrue(await(() -> !finished[0]));
    } finally {
      stopStandIn(server);
    }
  }
}
