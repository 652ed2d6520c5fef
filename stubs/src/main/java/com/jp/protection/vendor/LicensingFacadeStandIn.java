/*
 * STAND-IN for the vendor's licensing web service ("LicensingFacade", SOAP over HTTP), which is an outside
 * server that cannot be had. It serves the same operations as the real one, rpc/encoded on Apache Axis'
 * SimpleAxisServer, on this machine only, and ALWAYS REFUSES: every request for a licence, every
 * activation and every deactivation is answered with a refusal result and a message; only
 * <code>getVersion</code> answers its version. It makes no licence and no key.
 * <p>
 * Start: <code>mvn -B -q compile exec:java -Dexec.mainClass=com.jp.protection.vendor.LicensingFacadeStandIn
 * [-Dexec.args=port]</code> (port 8080 by default), then point the client at it with
 * <code>-Dprotection.facadeURL=http://localhost:8080/axis/services/LicensingFacade</code>.
 */
package com.jp.protection.vendor;

import com.jp.protection.pub.pro.integration.ws.gen.Customer;
import com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr;
import com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeSoapBindingStub;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;

import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

public class LicensingFacadeStandIn {
  public static final String VERSION = "1.0 (stand-in)";
  public static final int RESULT_REFUSED = 2;

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    start(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), false);
    System.out.println("LicensingFacade stand-in (refuses every request) at http://localhost:" + port +
                       "/axis/services/LicensingFacade");
  }

  /**
   * Serves the stand-in on the socket.
   */
  public static SimpleAxisServer start(ServerSocket aServerSocket, boolean isDaemon) throws Exception {
    SimpleAxisServer server = new SimpleAxisServer();
    server.setMyConfig(new XMLStringProvider(deployment()));
    server.setServerSocket(aServerSocket);
    server.start(isDaemon);
    return server;
  }

  private static String deployment() {
    StringBuilder wsdd = new StringBuilder(
        "<deployment xmlns='http://xml.apache.org/axis/wsdd/' xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'" +
        " xmlns:ns='" + LicensingFacadeSoapBindingStub.NAMESPACE + "'>" +
        "<service name='LicensingFacade' provider='java:RPC'>" +
        "<parameter name='className' value='" + Service.class.getName() + "'/>" +
        "<parameter name='allowedMethods' value='getLicense getVersion activateLicense deactivateLicense'/>");
    for (Class<?> bean : new Class<?>[] {Customer.class, LicenseDescr.class, LicenseInfo.class, LicensingFacadeResultWS_Proxy.class}) {
      wsdd.append("<beanMapping qname='ns:").append(bean.getSimpleName()).append("' languageSpecificType='java:")
          .append(bean.getName()).append("'/>");
    }
    return wsdd.append("</service></deployment>").toString();
  }

  /**
   * The service's operations. Axis reads this class's bytecode for the parameter names, and its reader knows no
   * invokedynamic: no string concatenation with + here.
   */
  public static class Service {
    public LicensingFacadeResultWS_Proxy getLicense(LicenseDescr aLicenseDescr, Customer aCustomer, String aLogin,
                                                    String aPassword, HashMap anArguments) {
      return refuse(String.format("No license of type %d is given for %s", aLicenseDescr.getLicenseType(), aLicenseDescr.getProduct()));
    }

    public LicensingFacadeResultWS_Proxy getLicense(String aSerialNumber, Customer aCustomer, String aLogin,
                                                    String aPassword, HashMap anArguments) {
      return refuse(String.format("No license is given for the serial number %s", aSerialNumber));
    }

    public LicensingFacadeResultWS_Proxy getLicense(LicenseInfo aLicenseInfo, Customer aCustomer, String aLogin,
                                                    String aPassword, HashMap anArguments) {
      return refuse(String.format("No license is given for the license number %s", aLicenseInfo.getLicenseNumber()));
    }

    public String getVersion() {
      return VERSION;
    }

    public LicensingFacadeResultWS_Proxy activateLicense(byte[] aLicenseBytes, Customer aCustomer, String aLicenseKey,
                                                         String aLogin, String aPassword, HashMap anArguments) {
      return refuse(String.format("The license is not activated for the key %s", aLicenseKey));
    }

    public LicensingFacadeResultWS_Proxy deactivateLicense(byte[] aLicenseBytes, String aDeactivationKey, String aLogin,
                                                           String aPassword, HashMap anArguments) {
      return refuse(String.format("The deactivation key %s is not registered", aDeactivationKey));
    }

    private static LicensingFacadeResultWS_Proxy refuse(String aMessage) {
      LicensingFacadeResultWS_Proxy result = new LicensingFacadeResultWS_Proxy();
      result.setResult(RESULT_REFUSED);
      result.setMessage(String.format("%s (refused by the licensing service stand-in).", aMessage));
      return result;
    }
  }
}
