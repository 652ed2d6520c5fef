/**
 * LicensingFacadeResultWS_Proxy.java
 *
 * Written by hand in the shape of the Apache Axis 1.4 WSDL2Java emitter.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * Wire form of a LicensingFacade answer, registered under
 * {urn:LicensingFacade}LicensingFacadeResultWS_Proxy. Every stub operation except getVersion casts
 * its response to this type.
 */
public class LicensingFacadeResultWS_Proxy  implements java.io.Serializable {
    private int deliveryType;

    /**
     * The License arrives as a Base64 string, and ws.LicensingFacadeResultWS_Proxy.getLicenseBytes
     * turns it into bytes; a null string stays null.
     */
    private java.lang.String licenseBytes;

    private java.lang.String message;

    /**
     * If result is never set it stays 0, which does not equal LicensingFacadeResult.RESULT_OK (1).
     */
    private int result;

    public LicensingFacadeResultWS_Proxy() {
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public java.lang.String getLicenseBytes() {
        return licenseBytes;
    }

    public void setLicenseBytes(java.lang.String licenseBytes) {
        this.licenseBytes = licenseBytes;
    }

    public java.lang.String getMessage() {
        return message;
    }

    public void setMessage(java.lang.String message) {
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
