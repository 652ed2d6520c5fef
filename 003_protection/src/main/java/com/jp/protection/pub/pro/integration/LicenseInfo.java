package com.jp.protection.pub.pro.integration;

import java.util.Date;

/**
 * The values of a License asked of the LicensingFacade.
 */
public class LicenseInfo {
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

  public int getLicenseType() {
    return fLicenseType;
  }

  public void setLicenseType(int aLicenseType) {
    fLicenseType = aLicenseType;
  }

  public int getNumberCopies() {
    return fNumberCopies;
  }

  public void setNumberCopies(int aNumberCopies) {
    fNumberCopies = aNumberCopies;
  }

  public String getProduct() {
    return fProduct;
  }

  public void setProduct(String aProduct) {
    fProduct = aProduct;
  }

  public String getProductEdition() {
    return fProductEdition;
  }

  public void setProductEdition(String aProductEdition) {
    fProductEdition = aProductEdition;
  }

  public int getProductMajorVersion() {
    return fProductMajorVersion;
  }

  public void setProductMajorVersion(int aProductMajorVersion) {
    fProductMajorVersion = aProductMajorVersion;
  }

  public int getProductMinorVersion() {
    return fProductMinorVersion;
  }

  public void setProductMinorVersion(int aProductMinorVersion) {
    fProductMinorVersion = aProductMinorVersion;
  }

  public Date getLicenseIssueDate() {
    return fLicenseIssueDate;
  }

  public void setLicenseIssueDate(Date aLicenseIssueDate) {
    fLicenseIssueDate = aLicenseIssueDate;
  }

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

  protected int fGracePeriod;
  protected String fLicenseNumber;
  protected int fLicenseOptions;
  protected int fLicenseType;
  protected int fNumberCopies;
  protected String fProduct;
  protected String fProductEdition;
  protected int fProductMajorVersion;
  protected int fProductMinorVersion;
  protected Date fLicenseIssueDate;
  protected Date fLicenseExpireDate;
  protected int fUserLicensingModel;
}
