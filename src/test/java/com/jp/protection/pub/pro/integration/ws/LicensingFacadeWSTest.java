/*
 * Runs the SOAP LicensingFacadeWS client against a local Axis server that
 * LicensingFacadeStandIn.start serves on a loopback socket. It checks the refusal for a serial
 * number, the nested ConnectException when nothing listens, and that the system property
 * protection.facadeURL makes a web-service provider the default.
 */
package com.jp.protection.pub.pro.integration.ws;

import static org.junit.Assert.*;

import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.vendor.LicensingFacadeStandIn;

import dev.entities.Customer;
import dev.lang.NestedException;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Test;

/**
 * The SOAP facade against the vendor service's stand-in on a free local port: it always refuses.
 */
public class LicensingFacadeWSTest {
  static URL serviceURL(int aPort) throws Exception {
    return new URL("http://localhost:" + aPort + "/axis/services/LicensingFacade");
  }

  @Test
  public void facadeGetsTheStandInsRefusal() throws Exception {
    // Port 0 gives a free port on the loopback address, with a backlog of 50. The server is handed
    // the bound socket.
    ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    SimpleAxisServer server = LicensingFacadeStandIn.start(socket, true);
    try {
      LicensingFacade facade = new LicensingFacadeWS(serviceURL(socket.getLocalPort()), "login", "secret");
      LicensingFacadeResult result = facade.getLicense("SN-7", new Customer(), null, null, null);
      assertEquals(LicensingFacadeStandIn.RESULT_REFUSED, result.getResult());
      assertNull(result.getLicenseBytes());
      assertTrue(result.getMessage(), result.getMessage().startsWith("No license is given for the serial number SN-7"));
    } finally {
      // The server is stopped in finally, so a failed assertion still frees the port.
      server.stop();
    }
  }

  @Test
  public void connectionErrorComesBackNested() throws Exception {
    ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    int port = socket.getLocalPort();
    // Closing the socket right away leaves the port with nothing listening.
    socket.close();
    try {
      new LicensingFacadeWS(serviceURL(port)).getVersion();
      fail("nothing listens on " + port);
    } catch (NestedException ex) {
      // The client wraps the connection failure in a NestedException, with
      // java.net.ConnectException inside.
      assertTrue(String.valueOf(ex.getNestedException()), ex.getNestedException() instanceof ConnectException);
    }
  }

  @Test
  public void facadeURLSettingProvidesTheWebService() throws Exception {
    // No provider may be registered at the start, or the assertion after setting the property
    // proves nothing.
    assertFalse(LicensingFacadeProvider.hasProviders());
    System.setProperty("protection.facadeURL", serviceURL(1).toString());
    try {
      assertTrue(LicensingFacadeProvider.hasProviders());
      assertTrue(LicensingFacadeProvider.getDefaultProvider() instanceof LicensingFacadeWS.Provider);
    } finally {
      // Clearing the property and unregistering the default provider leaves no provider for later
      // tests.
      System.clearProperty("protection.facadeURL");
      LicensingFacadeProvider.unregisterProvider(LicensingFacadeProvider.getDefaultProvider());
    }
  }
}
