package com.jp.protection.pub.pro.integration.ws;

import java.util.Base64;

/**
 * Reads the values of the LicensingFacade web service's result that travel in another form than the
 * LicensingFacadeResult holds them.
 */
public class LicensingFacadeResultWS_Proxy {
  private LicensingFacadeResultWS_Proxy() {
  }

  /**
   * @param aLicenseBytes the License as the service sends it, in Base64
   * @return the License bytes, or <code>null</code> if the service sent none
   */
  public static byte[] getLicenseBytes(String aLicenseBytes) {
    // The basic decoder throws IllegalArgumentException on characters outside the Base64 alphabet,
    // line breaks included.
    return aLicenseBytes != null ? Base64.getDecoder().decode(aLicenseBytes) : null;
  }
}
