/*
 * Holds the License type and the product identity (ID, edition, major and minor version) that a
 * caller passes to LicensingFacade.getLicense. IssueResolverSupport fills all five values from its
 * ProductInfo when it asks for an evaluation License.
 */
package com.jp.protection.pub.pro.integration;

/**
 * Describes the License asked of the LicensingFacade: its type and product.
 */
public class LicenseDescr {
  /**
   * The shown code sets this to LicenseBase.TYPE_EVALUATION or TYPE_EXTENDED_EVALUATION; if it is
   * never set it stays 0, and the string properties stay null.
   */
  public int getLicenseType() {
    return fLicenseType;
  }

  public void setLicenseType(int aLicenseType) {
    fLicenseType = aLicenseType;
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

  protected int fLicenseType;
  protected String fProduct;
  protected String fProductEdition;
  protected int fProductMajorVersion;
  protected int fProductMinorVersion;
}
