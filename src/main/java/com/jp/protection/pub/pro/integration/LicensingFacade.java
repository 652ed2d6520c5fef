/*
 * Defines the vendor's licensing service. The three getLicense overloads choose a License by
 * description, by serial number or by a full LicenseInfo, and activateLicense and
 * deactivateLicense send existing License bytes together with a key. Each call answers with a
 * LicensingFacadeResult.
 */
package com.jp.protection.pub.pro.integration;

import dev.entities.Customer;

import java.util.Map;

/**
 * The vendor's licensing service: gives Licenses, activates and deactivates them.
 *
 * @see LicensingFacadeProvider
 */
public interface LicensingFacade {
  /**
   * IssueResolverSupport passes null for the login, password and map, and counts a null result,
   * any result other than RESULT_OK, or null License bytes as a failure.
   */
  public LicensingFacadeResult getLicense(LicenseDescr aLicenseDescr, Customer aCustomer,
                                          String aLogin, String aPassword, Map anArguments);

  public LicensingFacadeResult getLicense(String aSerialNumber, Customer aCustomer,
                                          String aLogin, String aPassword, Map anArguments);

  public LicensingFacadeResult getLicense(LicenseInfo aLicenseInfo, Customer aCustomer,
                                          String aLogin, String aPassword, Map anArguments);

  public String getVersion();

  public LicensingFacadeResult activateLicense(byte[] aLicenseBytes, Customer aCustomer, String aLicenseKey,
                                               String aLogin, String aPassword, Map anArguments);

  public LicensingFacadeResult deactivateLicense(byte[] aLicenseBytes, String aDeactivationKey,
                                                 String aLogin, String aPassword, Map anArguments);
}
