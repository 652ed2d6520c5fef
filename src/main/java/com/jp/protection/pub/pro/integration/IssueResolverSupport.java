package com.jp.protection.pub.pro.integration;

import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;

import dev.entities.Customer;

import java.io.IOException;
import java.util.function.Supplier;

/**
 * Resolves License issues without a user interface: gets a License from the vendor's LicensingFacade (the
 * default registered {@link LicensingFacadeProvider}) and stores it through the LicenseReader, which accepts
 * only a License verified by the product's key.
 */
public abstract class IssueResolverSupport {
  /**
   * The product info supplies the product fields of evaluation requests, and the customer is
   * passed to every facade call.
   */
  public IssueResolverSupport(ProductInfo aProductInfo, Customer aCustomer) {
    fProductInfo = aProductInfo;
    fCustomer = aCustomer;
  }

  /**
   * @param aSerialNumber the serial number a License is asked for; <code>null</code> asks for evaluation Licenses
   */
  public void setSerialNumber(String aSerialNumber) {
    fSerialNumber = aSerialNumber;
  }

  /**
   * @return the LicensingFacade, or <code>null</code> if no provider is registered
   */
  protected LicensingFacade getLicensingFacade() {
    // getDefaultProvider may register a web service provider from the protection.facadeURL
    // property. A malformed URL throws IllegalArgumentException, which reaches the caller because
    // this runs outside storeLicense's try.
    LicensingFacadeProvider provider = LicensingFacadeProvider.getDefaultProvider();
    return provider != null ? provider.getLicensingFacade() : null;
  }

  public boolean getLicenseBySerialNumber(LicenseReader aLicenseReader, String aSerialNumber) {
    LicensingFacade facade = getLicensingFacade();
    // With no facade this returns false without calling error, so nothing is printed.
    return facade != null && storeLicense(aLicenseReader, () ->
        facade.getLicense(aSerialNumber, fCustomer, null, null, null));
  }

  public boolean getEvaluationLicense(LicenseReader aLicenseReader) {
    return getEvaluationLicense(aLicenseReader, false);
  }

  public boolean getEvaluationLicense(LicenseReader aLicenseReader, boolean isExtended) {
    LicensingFacade facade = getLicensingFacade();
    if (facade == null)
      return false;
    LicenseDescr licenseDescr = new LicenseDescr();
    // Only the type depends on isExtended; edition and versions are copied from the product info
    // as they stand.
    licenseDescr.setLicenseType(isExtended ? LicenseBase.TYPE_EXTENDED_EVALUATION : LicenseBase.TYPE_EVALUATION);
    licenseDescr.setProduct(fProductInfo.getID());
    licenseDescr.setProductEdition(fProductInfo.getEdition());
    licenseDescr.setProductMajorVersion(fProductInfo.getMajorVersion());
    licenseDescr.setProductMinorVersion(fProductInfo.getMinorVersion());
    return storeLicense(aLicenseReader, () -> facade.getLicense(licenseDescr, fCustomer, null, null, null));
  }

  /**
   * Asks the vendor to activate the current License with the key of this machine.
   */
  public boolean activateLicense(LicenseHost aLicenseHost, String aLicenseKey) {
    LicensingFacade facade = getLicensingFacade();
    // A missing current License gives false before the vendor is contacted, and error is not
    // called.
    LicenseReader reader = aLicenseHost.getLicenseReader();
    byte[] licenseBytes = reader.getLicenseBytes();
    return facade != null && licenseBytes != null && storeLicense(reader, () ->
        facade.activateLicense(licenseBytes, fCustomer, aLicenseKey, null, null, null));
  }

  /**
   * Calls the LicensingFacade and stores the License it answers.
   *
   * @return whether a License was stored
   */
  protected boolean storeLicense(LicenseReader aLicenseReader, Supplier<LicensingFacadeResult> aCall) {
    try {
      LicensingFacadeResult result = aCall.get();
      // Anything short of RESULT_OK with License bytes counts as failure. A null result reports a
      // null message.
      if (result == null || result.getResult() != LicensingFacadeResult.RESULT_OK || result.getLicenseBytes() == null) {
        error(result != null ? result.getMessage() : null);
        return false;
      }
      // The reader is updated only after an OK answer, so a rejected request leaves the stored
      // License unchanged.
      aLicenseReader.updateLicense(result.getLicenseBytes());
      return true;
    } catch (IOException | RuntimeException ex) {
      error(ex.getMessage());
      return false;
    }
  }

  /**
   * Protected so it can be overridden to report elsewhere; by default the message goes to standard
   * error.
   */
  protected void error(String aMessage) {
    System.err.println("License issue not resolved: " + aMessage);
  }

  protected ProductInfo fProductInfo;
  protected Customer fCustomer;
  protected String fSerialNumber;
}
