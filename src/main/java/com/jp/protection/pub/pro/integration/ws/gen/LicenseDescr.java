/**
 * LicenseDescr.java
 *
 * Written by hand in the shape of the Apache Axis 1.4 WSDL2Java emitter.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * Wire form of integration.LicenseDescr with the same five properties, registered by the stub
 * under {urn:LicensingFacade}LicenseDescr. The QName comes from getSimpleName(), so renaming this
 * class changes the XML type name the service receives.
 */
public class LicenseDescr  implements java.io.Serializable {
    /**
     * If they are never set, licenseType, productMajorVersion and productMinorVersion are sent as
     * 0, and product and productEdition start as null.
     */
    private int licenseType;

    private java.lang.String product;

    private java.lang.String productEdition;

    private int productMajorVersion;

    private int productMinorVersion;

    public LicenseDescr() {
    }

    public int getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public java.lang.String getProduct() {
        return product;
    }

    public void setProduct(java.lang.String product) {
        this.product = product;
    }

    public java.lang.String getProductEdition() {
        return productEdition;
    }

    public void setProductEdition(java.lang.String productEdition) {
        this.productEdition = productEdition;
    }

    public int getProductMajorVersion() {
        return productMajorVersion;
    }

    public void setProductMajorVersion(int productMajorVersion) {
        this.productMajorVersion = productMajorVersion;
    }

    public int getProductMinorVersion() {
        return productMinorVersion;
    }

    public void setProductMinorVersion(int productMinorVersion) {
        this.productMinorVersion = productMinorVersion;
    }

}
