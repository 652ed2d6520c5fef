/*
 * Adapts the LicensingFacade interface to a SOAP web service reached through Axis-generated stubs.
 * The constructor resolves the endpoint once and keeps a single port that every later call uses.
 * Each licensing call converts local beans into the generated types, picks credentials (instance
 * login and password win over per-call ones), adds client environment entries to the argument map,
 * calls the port and converts the reply back into a LicensingFacadeResult. Remote failures reach
 * the caller as NestedException, unwrapped from the AxisFault detail when one is present. The
 * nested Provider stores a URL and credentials and builds a fresh facade on every request.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeServiceLocator;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType;

import dev.beans.BeanTools;
import dev.entities.Customer;
import dev.lang.NestedException;

import java.net.InetAddress;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.axis.AxisFault;

/**
 * LicensingFacade through Web Service
 */
public class LicensingFacadeWS implements LicensingFacade {

  /**
   * Port stub shared by all calls; it is assigned only in the constructor, which fails rather than
   * leave it null.
   */
  protected LicensingFacade_PortType fLicensingFacade;
  /**
   * When non-null, fLogin and fPassword override the login and password passed to each call; only
   * the three-argument constructor sets them.
   */
  protected String fLogin;
  protected String fPassword;

  public LicensingFacadeWS(URL aConnectionURL) {
    URL connectionURL = aConnectionURL;
    // A "protection.facadeURL" system property, when set, replaces aConnectionURL entirely.
    String connectionURLStr = System.getProperty("protection.facadeURL", null);
    if (connectionURLStr != null) {
      try {
        connectionURL = new URL(connectionURLStr);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        // A malformed property value fails construction instead of falling back to aConnectionURL.
        throw new IllegalArgumentException(ex.getMessage());
      }
    }

    try {
      LicensingFacadeServiceLocator locator = new LicensingFacadeServiceLocator();
      // With no URL from either the property or the argument, the locator's own default address is
      // used.
      fLicensingFacade = (connectionURL != null) ?
                         locator.getLicensingFacade(connectionURL) :
                         locator.getLicensingFacade();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // The message names the URL that was tried, which reads "null" when the locator default was
      // used.
      throw new IllegalStateException("Unable to connect to LicensingFacade Web Service at: " + connectionURL);
    }
  }

  public LicensingFacadeWS(URL aConnectionURL, String aLogin, String aPassword) {
    // URL resolution and port creation run first, so if they throw, no credentials are stored.
    this(aConnectionURL);
    fLogin = aLogin;
    fPassword = aPassword;
  }

  /**
   * Works on a copy, so the caller's map is never modified; a null map yields a map holding only
   * the reserved "$...$" keys. Reserved keys are put after the copy, so they overwrite any caller
   * entries with the same names.
   */
  protected HashMap prepareMap(Map aMap) {
    HashMap result;
    if (aMap != null) {
      result = new HashMap(aMap);
    }
    else {
      result = new HashMap();
    }
    result.put("$locale$", Locale.getDefault().toString());
    // If a host lookup throws, the stack trace is printed and the map is returned with only the
    // entries added before the failure; the remote call still proceeds.
    try {
      result.put("$ipAddress$", InetAddress.getLocalHost().getHostAddress());
      result.put("$hostName$", InetAddress.getLocalHost().getHostName());
      // Falls back to "user" when the user.name property is unset.
      result.put("$user$", System.getProperty("user.name", "user"));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }

  public LicensingFacadeResult getLicense(LicenseDescr aLicenseDescr,
                                          Customer aCustomer,
                                          String aLogin, String aPassword,
                                          Map anArguments) {
    try {
      // The descriptor and customer are converted to generated types, and each credential is taken
      // from the instance when set, otherwise from the call.
      return convertLicensingFacadeResult(fLicensingFacade.getLicense(convertLicenseDescr(aLicenseDescr),
                                                                    convertUser(aCustomer),
                                                                    fLogin != null ? fLogin : aLogin,
                                                                    fPassword != null ? fPassword : aPassword,
                                                                    prepareMap(anArguments)));
    }
    catch (AxisFault af) {
      // The detail is wrapped instead of the AxisFault itself, so the caller sees the fault's
      // carried throwable rather than the transport wrapper.
      if (af.detail != null) {
        throw new NestedException(af.detail);
      }
      else {  
        throw new NestedException(af);
      }
    }
    catch (Exception ex) {
      // Every other failure, including conversion errors, is wrapped too, so callers handle a
      // single unchecked exception type.
      throw new NestedException(ex);
    }
  }

  /**
   * Same flow as the descriptor variant, but the serial number is sent unchanged and needs no
   * conversion.
   */
  public LicensingFacadeResult getLicense(String aSerialNumber, Customer aCustomer, String aLogin, String aPassword, Map anArguments) {
    try {
      return convertLicensingFacadeResult(fLicensingFacade.getLicense(aSerialNumber,
                                                                    convertUser(aCustomer),
                                                                    fLogin != null ? fLogin : aLogin,
                                                                    fPassword != null ? fPassword : aPassword,
                                                                    prepareMap(anArguments)));
    }
    catch (AxisFault af) {
      if (af.detail != null) {
        throw new NestedException(af.detail);
      }
      else {  
        throw new NestedException(af);
      }
    }
    catch (Exception ex) {
      throw new NestedException(ex);
    }
  }

  /**
   * Takes no credentials or argument map; only the fault unwrapping is shared with the other
   * calls.
   */
  public String getVersion() {
    try {
      return fLicensingFacade.getVersion();
    }
    catch (AxisFault af) {
      if (af.detail != null) {
        throw new NestedException(af.detail);
      }
      else {
        throw new NestedException(af);
      }
    }
    catch (Exception ex) {
      throw new NestedException(ex);
    }
  }

  public LicensingFacadeResult getLicense(LicenseInfo aLicenseInfo,
                                          Customer aUser,
                                          String aLogin, String aPassword,
                                          Map anArguments) {
    try {
      HashMap arguments = prepareMap(anArguments);
      // Added after prepareMap, so this entry overwrites a caller-supplied "$licenseUserModel$";
      // the model is sent as its decimal string.
      arguments.put("$licenseUserModel$", String.valueOf(aLicenseInfo.getUserLicensingModel()));
      return convertLicensingFacadeResult(fLicensingFacade.getLicense(convertLicenseInfo(aLicenseInfo),
                                                                      convertUser(aUser),
                                                                      fLogin != null ? fLogin : aLogin,
                                                                      fPassword != null ? fPassword : aPassword,
                                                                      arguments));
    }
    catch (AxisFault af) {
      if (af.detail != null) {
        throw new NestedException(af.detail);
      }
      else {
        throw new NestedException(af);
      }
    }
    catch (Exception ex) {
      throw new NestedException(ex);
    }
  }

  public LicensingFacadeResult activateLicense(byte[] aLicenseBytes,
                                               Customer aUser,
                                               String aLicenseKey,
                                               String aLogin, String aPassword,
                                               Map anArguments) {
    try {
      // License bytes and key are sent as given; only the customer is converted.
      return convertLicensingFacadeResult(fLicensingFacade.activateLicense(aLicenseBytes,
                                                                           convertUser(aUser),
                                                                           aLicenseKey,
                                                                           fLogin != null ? fLogin : aLogin,
                                                                           fPassword != null ? fPassword : aPassword,
                                                                           prepareMap(anArguments)));
    }
    catch (AxisFault af) {
      if (af.detail != null) {
        throw new NestedException(af.detail);
      }
      else {
        throw new NestedException(af);
      }
    }
    catch (Exception ex) {
      throw new NestedException(ex);
    }
  }


  public LicensingFacadeResult deactivateLicense(byte[] aLicenseBytes,
                                                 String aDeactivationKey,
                                                 String aLogin, String aPassword,
                                                 Map anArguments) {
    try {
      // Deactivation sends no customer, only the bytes, key, credentials and the prepared map.
      return convertLicensingFacadeResult(fLicensingFacade.deactivateLicense(aLicenseBytes,
                                                                             aDeactivationKey,
                                                                             fLogin != null ? fLogin : aLogin,
                                                                             fPassword != null ? fPassword : aPassword,
                                                                             prepareMap(anArguments)));
    }
    catch (AxisFault af) {
      if (af.detail != null) {
        throw new NestedException(af.detail);
      }
      else {
        throw new NestedException(af);
      }
    }
    catch (Exception ex) {
      throw new NestedException(ex);
    }
  }

  /**
   * Only the properties named in Customer.PROPERTIES are copied onto a new generated Customer; any
   * other field keeps the generated type's default.
   */
  protected com.jp.protection.pub.pro.integration.ws.gen.Customer convertUser(Customer aCustomer) {
     com.jp.protection.pub.pro.integration.ws.gen.Customer result = new com.jp.protection.pub.pro.integration.ws.gen.Customer();
     BeanTools.beanCopy(aCustomer, result, Customer.PROPERTIES);
     return result;
   }

   /**
    * Property names copied by name in convertLicenseInfo; the issue and expiry dates are left out
    * here and converted separately to Calendar.
    */
   public static final String[] PROPERTIES_LICENSE_INFO = {
       "gracePeriod", "licenseNumber", "licenseOptions", "licenseType", "numberCopies",
       "product", "productEdition", "productMajorVersion", "productMinorVersion"
   };

   /**
    * Smaller set used for LicenseDescr, with no license number, options, copies or grace period.
    */
   public static final String[] PROPERTIES_LICENSE_DESCR = {
       "licenseType", "product", "productEdition", "productMajorVersion", "productMinorVersion"
   };

   protected com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo convertLicenseInfo(LicenseInfo aLicenseInfo) {
     com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo result = new com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo();
     BeanTools.beanCopy(aLicenseInfo, result, PROPERTIES_LICENSE_INFO);
     // The generated type takes Calendar, so each Date is wrapped in a Calendar built with the
     // default time zone and locale; a null date leaves that field unset.
     if (aLicenseInfo.getLicenseIssueDate() != null) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(aLicenseInfo.getLicenseIssueDate());
       result.setLicenseIssueDate(calendar);
     }
     if (aLicenseInfo.getLicenseExpireDate() != null) {
       Calendar calendar = Calendar.getInstance();
       calendar.setTime(aLicenseInfo.getLicenseExpireDate());
       result.setLicenseExpireDate(calendar);
     }
     return result;
   }
 
   protected com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr convertLicenseDescr(LicenseDescr aLicenseDescr) {
     com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr result = new com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr();
     BeanTools.beanCopy(aLicenseDescr, result, PROPERTIES_LICENSE_DESCR);
     return result;
   }

  protected LicensingFacadeResult convertLicensingFacadeResult(com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy aLicensingFacadeResult) {
    // Copies the result code, message and delivery type, with the license bytes taken through
    // LicensingFacadeResultWS_Proxy.getLicenseBytes.
    return new LicensingFacadeResult(aLicensingFacadeResult.getResult(),
                                     LicensingFacadeResultWS_Proxy.getLicenseBytes(aLicensingFacadeResult.getLicenseBytes()),
                                     aLicensingFacadeResult.getMessage(),
                                     aLicensingFacadeResult.getDeliveryType());
  }

  /**
   * Factory that keeps the connection settings, not a connection; each facade it returns creates
   * its own port.
   */
  public static class Provider extends LicensingFacadeProvider {
    protected URL fConnectionURL;
    protected String fLogin;
    protected String fPassword;

    public Provider(URL aConnectionURL) {
      fConnectionURL = aConnectionURL;
    }

    public Provider(URL aConnectionURL, String aLogin, String aPassword) {
      fConnectionURL = aConnectionURL;
      fLogin = aLogin;
      fPassword = aPassword;
    }

    public boolean isHTTPS() {
      // Compares the protocol case-insensitively and requires a non-null fConnectionURL; it does
      // not see the system property override that the facade applies.
      return "https".equalsIgnoreCase(fConnectionURL.getProtocol());
    }

    public LicensingFacade getLicensingFacade() {
      // A new facade per call, so the URL and system property are resolved again each time.
      return new LicensingFacadeWS(fConnectionURL, fLogin, fPassword);
    }
  }

}
