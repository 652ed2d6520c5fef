/*
 * Settles license reader problems without a dialog. A missing or corrupted license is replaced
 * through the inherited helpers: by the license for the serial number when one is set, otherwise
 * by an evaluation license. updateLicense always reports failure. A static helper refreshes a
 * reader's license from the licensing service.
 */
package com.jp.protection.pub.pro.integration;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.LicenseReaderIssueResolverExt;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicensingServiceSupport;
import com.jp.protection.utils.LicenseUtils;

import dev.entities.Customer;

import java.io.IOException;
import java.util.HashMap;

public class HeadlessLicenseReaderIssueResolver extends IssueResolverSupport implements LicenseReaderIssueResolverExt {
  
  public HeadlessLicenseReaderIssueResolver(ProductInfo aProductInfo, Customer aCustomer) {
    super(aProductInfo, aCustomer);
  }

  public boolean resolveLicenseMissing(LicenseReader aSource) {
    return fSerialNumber != null ? getLicenseBySerialNumber(aSource, fSerialNumber) : getEvaluationLicense(aSource);
  }

  public boolean resolveLicenseCorrupted(LicenseReader aSource) {
    return fSerialNumber != null ? getLicenseBySerialNumber(aSource, fSerialNumber) : getEvaluationLicense(aSource);
  }

  public boolean updateLicense(LicenseReader aSource) {
    return false;
  }

  /**
   * Obtain the license from the licensing service; removes the current license
   * when none could be obtained.
   */
  public static boolean updateLicenseFromLicensingServer(LicenseReader aLicenseReader,
      LicenseHostPro aLicenseHost, ProductInfo aProductInfo) throws IOException {
    boolean result = false;
    LicensingServiceSupport licensingServiceSupport = new LicensingServiceSupport(aLicenseHost);
    try {
      // Takes the helper out of the host's listener list before the request is made.
      aLicenseHost.removeLicenseHostListener(licensingServiceSupport);
      HashMap attributes = new HashMap<>();
      // The current license's digest is sent only when a license is present; otherwise the
      // attribute map stays empty.
      if ( aLicenseReader.getLicense(false) != null ) 
        attributes.put("currentLicenseDigest", LicenseUtils.getDigest(aLicenseReader.getLicenseBytes()));
      result = licensingServiceSupport.obtainLicense(
          licensingServiceSupport.getLicensingService(),
          aProductInfo, attributes);
      // When the service grants nothing, the current license is removed and the method still
      // returns true.
      if ( !result ) {
        result = true;
        aLicenseReader.removeLicense();
      } else {
        byte[] licenseBytes = licensingServiceSupport.getObtainedLicenseBytes();
        // If the service reports success but returns null or empty bytes, the result is false and
        // the reader's license is left as it was.
        if ( licenseBytes != null && licenseBytes.length > 0 ) aLicenseReader.updateLicense(licenseBytes);
        else result = false;
      }
    } finally {
      // Releases the helper even when obtainLicense throws an IOException.
      licensingServiceSupport.release();
    }
    return result;
  }

}
