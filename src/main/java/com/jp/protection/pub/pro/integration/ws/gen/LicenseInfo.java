/**
 * LicenseInfo.java
 *
 * Written by hand in the shape of the Apache Axis 1.4 WSDL2Java emitter.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * Wire form of integration.LicenseInfo, registered by the stub under
 * {urn:LicensingFacade}LicenseInfo. It does not extend the wire LicenseDescr; instead it repeats
 * that class's five properties beside its own. It has no userLicensingModel property, so that
 * value of integration.LicenseInfo has no place here.
 */
public class LicenseInfo  implements java.io.Serializable {
    /**
     * Fields are declared in alphabetical order of property name. gracePeriod, licenseOptions,
     * licenseType, numberCopies and both version numbers are ints that start at 0.
     */
    private int gracePeriod;

    /**
     * Both dates are Calendar values where integration.LicenseInfo holds Date, so filling this
     * bean from it means turning each Date into a Calendar. Both dates start as null.
     */
    private java.util.Calendar licenseExpireDate;

    private java.util.Calendar licenseIssueDate;

    private java.lang.String licenseNumber;

    private int licenseOptions;

    private int licenseType;

    private int numberCopies;

    private java.lang.String product;

    private java.lang.String productEdition;

    private int productMajorVersion;

    private int productMinorVersion;

    /**
     * The bean deserializer uses this public no-argument constructor to create an instance before
     * it sets the properties it reads.
     */
    public LicenseInfo() {
    }

    public int getGracePeriod() {
        return gracePeriod;
    }

    public void setGracePeriod(int gracePeriod) {
        this.gracePeriod = gracePeriod;
    }

    public java.util.Calendar getLicenseExpireDate() {
        return licenseExpireDate;
    }

    public void setLicenseExpireDate(java.util.Calendar licenseExpireDate) {
        this.licenseExpireDate = licenseExpireDate;
    }

    public java.util.Calendar getLicenseIssueDate() {
        return licenseIssueDate;
    }

    public void setLicenseIssueDate(java.util.Calendar licenseIssueDate) {
        this.licenseIssueDate = licenseIssueDate;
    }

    public java.lang.String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(java.lang.String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public int getLicenseOptions() {
        return licenseOptions;
    }

    public void setLicenseOptions(int licenseOptions) {
        this.licenseOptions = licenseOptions;
    }

    public int getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public int getNumberCopies() {
        return numberCopies;
    }

    public void setNumberCopies(int numberCopies) {
        this.numberCopies = numberCopies;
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
