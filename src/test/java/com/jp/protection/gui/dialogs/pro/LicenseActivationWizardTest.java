/*
 * Tests LicenseActivationWizard against a LicenseHostPro that WizardDriver.host builds in a
 * temporary folder, from a License that needs activation at once (grace period 0). Each test
 * builds the wizard on the event thread, clicks its buttons through WizardDriver and waits with
 * settle or await, reading dialogs with awaitMessage. One test checks which pane follows the first
 * for each mix of license options, wizard options and whether a licensing provider is registered;
 * the others follow the online path and the file-choosing path to their error messages.
 */
package com.jp.protection.gui.dialogs.pro;

import static com.jp.protection.gui.dialogs.WizardDriver.*;
import static org.junit.Assert.*;

import com.jp.protection.gui.dialogs.panes.LicenseLocationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.LicenseActivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.OfflineActivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.OnlineActivationWizardPane;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicenseHostProTest;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;

import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.WizardPane;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The activation wizard on a License that needs activation.
 */
public class LicenseActivationWizardTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  LicenseActivationWizard wizard;
  LicenseHostPro host;

  /**
   * The wizard is packed but stays hidden; its buttons are pressed with doClick, so no shown
   * window is needed.
   */
  LicenseActivationWizard wizard(int aLicenseOptions, int aWizardOptions) throws Exception {
    host = host(LicenseHostProTest.license(License.PROPERTY_ACTIVATION_GRACE_PERIOD, "0",
        LicenseImpl.LICENSE_OPTIONS, String.valueOf(aLicenseOptions)), tmp.getRoot());
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        wizard = new LicenseActivationWizard();
        wizard.setLicenseHost(host);
        wizard.setProductInfo(new ProductInfo("app", "Application", null, 1, 0));
        wizard.setOptions(aWizardOptions);
        wizard.setActiveWizardPane(wizard.getLicenseActivationWizardPane());
        wizard.pack();
        wizard.setVisible(false);
      }
    });
    return wizard;
  }

  @After
  public void close() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        wizard.dispose();
      }
    });
  }

  /**
   * Returns the name of the pane that Next leads to, then goes Back so the first pane is active
   * again for the next call; the given option button, if any, is clicked first. Clicks are queued
   * on the event thread, and settle waits until they have run.
   */
  String next(String aButtonText) throws Exception {
    if (aButtonText != null)
      click(wizard.getContentPane(), aButtonText);
    click(wizard.getContentPane(), "Next >");
    settle();
    WizardPane pane = wizard.getActiveWizardPane();
    click(wizard.getContentPane(), "< Back");
    settle();
    return pane.getName();
  }

  @Test
  public void panesFollowTheOptions() throws Exception {
    // A provider with no facade still counts as registered, which is enough for the online route:
    // the first Next leads to the internet-connection pane.
    LicensingFacadeProvider provider = new LicensingFacadeProvider() {
      public com.jp.protection.pub.pro.integration.LicensingFacade getLicensingFacade() {
        return null;
      }
    };
    LicensingFacadeProvider.registerProvider(provider);
    try {
      wizard(0, LicenseActivationWizard.DEFAULT_OPTIONS);
      assertEquals(InternetConnectionWizardPane.NAME, next(null));
      assertEquals(OfflineActivationWizardPane.NAME, next("Activate offline: send the activation request to the vendor"));
      assertEquals(LicenseLocationWizardPane.NAME, next("Choose the activated license file"));
      // Disposes the first wizard before the next call replaces the field; @After disposes the
      // last one.
      close();
      wizard(4, LicenseActivationWizard.OPTION_ACTIVATE_ONLINE | LicenseActivationWizard.OPTION_ACTIVATE_OFFLINE);
      // With only online and offline activation allowed, Finish stays disabled on the first pane
      // and the choose-license button is hidden.
      assertFalse(find(wizard.getContentPane(), "Finish").isEnabled());
      assertEquals(OnlineActivationWizardPane.NAME, next(null));
      assertFalse(find(wizard.getContentPane(), "Choose the activated license file").isVisible());
    } finally {
      LicensingFacadeProvider.unregisterProvider(provider);
    }
    close();
    // no licensing service: no online activation; choosing a License alone still goes on
    wizard(0, LicenseActivationWizard.DEFAULT_OPTIONS);
    assertFalse(find(wizard.getContentPane(), "Activate online, over the Internet").isVisible());
    // With the online choice hidden, the default Next goes straight to the offline pane.
    assertEquals(OfflineActivationWizardPane.NAME, next(null));
    close();
    wizard(0, LicenseActivationWizard.OPTION_CHOOSE_LICENSE);
    assertTrue(find(wizard.getContentPane(), "Next >").isEnabled());
    assertEquals(LicenseLocationWizardPane.NAME, next(null));
  }

  /**
   * startStandIn registers a service on a free loopback port. Finish on the first pane tries
   * online activation, the service refuses, the message names the host's activation key, and the
   * wizard returns to the activation pane with result 2. The finally block unregisters the
   * service, so later tests see none.
   */
  @Test
  public void onlineActivationEndsInTheServicesRefusal() throws Exception {
    SimpleAxisServer server = startStandIn();
    try {
      wizard(0, LicenseActivationWizard.DEFAULT_OPTIONS);
      click(wizard.getContentPane(), "Finish");
      assertEquals("Unable to activate the license.\nThe license is not activated for the key " + host.getActivationKey()
          + " (refused by the licensing service stand-in).", awaitMessage());
      assertTrue(await(() -> wizard.getActiveWizardPane() instanceof LicenseActivationWizardPane));
      assertEquals(2, wizard.getActivationResult().getResult());
    } finally {
      stopStandIn(server);
    }
  }

  /**
   * A three-byte file is not a valid license. Finish shows the corrupted-license message, keeps
   * the location pane, and writes nothing to app.lic, the name that host gives the license file.
   */
  @Test
  public void corruptedLicenseFileIsRefused() throws Exception {
    File file = tmp.newFile("chosen.lic");
    Files.write(file.toPath(), new byte[]{0, 1, 2});
    wizard(0, LicenseActivationWizard.OPTION_CHOOSE_LICENSE);
    click(wizard.getContentPane(), "Next >");
    settle();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // The file is handed to the pane directly instead of through a file chooser.
        wizard.getLicenseLocationWizardPane().setLicenseFile(file);
      }
    });
    click(wizard.getContentPane(), "Finish");
    assertEquals("Unable to save the license.\nThe license is corrupted", awaitMessage());
    // settle lets the handling queued after the message finish before the active pane is checked.
    settle();
    assertTrue(wizard.getActiveWizardPane() instanceof LicenseLocationWizardPane);
    assertFalse(new File(tmp.getRoot(), "app.lic").exists());
  }
}
