package com.jp.protection.gui.dialogs;

import com.jp.protection.pub.FileSecretStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.ws.LicensingFacadeWS;
import com.jp.protection.vendor.LicensingFacadeStandIn;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.axis.transport.http.SimpleAxisServer;

/**
 * Drives the wizards as a user would: a host whose reader holds a License built from its properties (behind the
 * reader's check), the buttons clicked on the event thread, the messages read and closed.
 */
public class WizardDriver {
  /**
   * The reader hands back aLicense whatever aResolve is. The license file "app.lic" and the secret
   * storage both live in aFolder.
   */
  public static LicenseHostPro host(final License aLicense, File aFolder) {
    LicenseReader reader = new LicenseReader() {
      public synchronized License getLicense(boolean aResolve) {
        return aLicense;
      }

      public byte[] getLicenseBytes() {
        return aLicense.getLicenseText().getBytes();
      }
    };
    reader.setProductID(aLicense.getProduct());
    reader.setLicenseFolder(aFolder.getPath());
    reader.setLicenseFileName("app.lic");
    LicenseHostPro host = new LicenseHostPro(reader, null);
    host.setSecretStorage(new FileSecretStorage(aFolder.getPath(), "storage", false, false, false));
    return host;
  }

  /**
   * Starts the vendor service's stand-in on a free port and registers it as the licensing service.
   */
  public static SimpleAxisServer startStandIn() throws Exception {
    // Port 0 lets the system pick a free port, and the socket listens on loopback only. The URL is
    // built from the port actually bound.
    ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    SimpleAxisServer server = LicensingFacadeStandIn.start(socket, true);
    fProvider = new LicensingFacadeWS.Provider(new URL("http://localhost:" + socket.getLocalPort() + "/axis/services/LicensingFacade"));
    LicensingFacadeProvider.registerProvider(fProvider);
    return server;
  }

  public static void stopStandIn(SimpleAxisServer aServer) {
    LicensingFacadeProvider.unregisterProvider(fProvider);
    aServer.stop();
  }

  public static void click(Container aContainer, String aText) throws Exception {
    final AbstractButton button = find(aContainer, aText);
    if (button == null)
      throw new AssertionError("no button " + aText);
    // invokeLater keeps the caller free if the click opens a dialog that holds the event thread.
    // Callers follow with settle, await or awaitMessage.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        button.doClick();
      }
    });
  }

  public static AbstractButton find(Container aContainer, String aText) {
    return dev.gui.DialogAnswers.find(aContainer, AbstractButton.class, b -> aText.equals(b.getText()));
  }

  /**
   * @return the showing window of the class (a wizard that a check opened), or <code>null</code>
   */
  public static <T> T showing(Class<T> aClass) {
    // The first showing match wins.
    for (Window window : Window.getWindows())
      if (window.isShowing() && aClass.isInstance(window))
        return aClass.cast(window);
    return null;
  }

  /**
   * Waits for the next message dialog and closes it.
   *
   * @return its message
   */
  public static String awaitMessage() throws Exception {
    final String[] message = new String[1];
    // A message dialog is recognised by a JOptionPane as the first child of its content pane.
    // Closing it lets the wizard go on.
    boolean closed = await(() -> { // on the event thread
      for (Window window : Window.getWindows()) {
        if (window.isShowing() && window instanceof JDialog && ((JDialog) window).getContentPane().getComponentCount() > 0 &&
            ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
          message[0] = String.valueOf(((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage());
          window.setVisible(false);
          window.dispose();
          return true;
        }
      }
      return false;
    });
    if (!closed)
      throw new AssertionError("no message");
    return message[0];
  }

  /**
   * Waits until the events queued so far are handled.
   */
  public static void settle() throws Exception {
    // An empty task run with invokeAndWait returns only after the events queued before it. Events
    // those handlers queue may still be pending.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
  }

  /**
   * Waits (up to 10 s) until the condition holds on the event thread.
   */
  public static boolean await(final BooleanSupplier aCondition) throws Exception {
    final boolean[] result = new boolean[1];
    // Makes 200 tries, 50 ms apart, for 10 s in all, and sleeps before the first check.
    for (int i = 0; i < 200 && !result[0]; i++) {
      Thread.sleep(50);
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          result[0] = aCondition.getAsBoolean();
        }
      });
    }
    return result[0];
  }

  static LicensingFacadeProvider fProvider;
}
