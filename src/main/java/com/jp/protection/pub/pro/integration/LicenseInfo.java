/*
 * Adds to the LicenseDescr type and product the values of a concrete License: number, options,
 * copies, issue and expiry dates, grace period and user licensing model. It is meant for the
 * LicenseInfo overload of LicensingFacade.getLicense. Its getters and setters only store and
 * return values; nothing is validated or derived.
 */
package com.jp.protection.pub.pro.integration;

import java.util.Date;

/**
 * The values of a License asked of the LicensingFacade, beside its type and product.
 */
public class LicenseInfo extends LicenseDescr {
  public int getGracePeriod() {
    return fGracePeriod;
  }

  public void setGracePeriod(int aGracePeriod) {
    fGracePeriod = aGracePeriod;
  }

  public String getLicenseNumber() {
    return fLicenseNumber;
  }

  public void setLicenseNumber(String aLicenseNumber) {
    fLicenseNumber = aLicenseNumber;
  }

  public int getLicenseOptions() {
    return fLicenseOptions;
  }

  public void setLicenseOptions(int aLicenseOptions) {
    fLicenseOptions = aLicenseOptions;
  }

  public int getNumberCopies() {
    return fNumberCopies;
  }

  public void setNumberCopies(int aNumberCopies) {
    fNumberCopies = aNumberCopies;
  }

  public Date getLicenseIssueDate() {
    return fLicenseIssueDate;
  }

  public void setLicenseIssueDate(Date aLicenseIssueDate) {
    fLicenseIssueDate = aLicenseIssueDate;
  }

  /**
   * The Date objects are stored as given, not copied, so a caller that changes a Date after
   * setting it also changes the value held here.
   */
  public Date getLicenseExpireDate() {
    return fLicenseExpireDate;
  }

  public void setLicenseExpireDate(Date aLicenseExpireDate) {
    fLicenseExpireDate = aLicenseExpireDate;
  }

  public int getUserLicensingModel() {
    return fUserLicensingModel;
  }

  public void setUserLicensingModel(int aUserLicensingModel) {
    fUserLicensingModel = aUserLicensingModel;
  }

  /**
   * If never set, the int values stay 0 and the String and Date values stay null.
   */
  protected int fGracePeriod;
  protected String fLicenseNumber;
  protected int fLicenseOptions;
  protected int fNumberCopies;
  protected Date fLicenseIssueDate;
  protected Date fLicenseExpireDate;
  protected int fUserLicensingModel;
}
