/**
 * LicensingFacade_PortType.java
 *
 * Written by hand in the shape of the Apache Axis 1.4 WSDL2Java emitter.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * Remote port of the licensing facade. Each call declares RemoteException, so callers must handle
 * transport failures as well as the result object that comes back.
 */
public interface LicensingFacade_PortType extends java.rmi.Remote {
    /**
     * The three getLicense overloads differ only in the type of the first argument: a LicenseDescr
     * here, then a String, then a LicenseInfo. The Customer, the two strings and the HashMap that
     * follow are the same in each, and all three return a LicensingFacadeResultWS_Proxy.
     */
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy getLicense(com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr in0, com.jp.protection.pub.pro.integration.ws.gen.Customer in1, java.lang.String in2, java.lang.String in3, java.util.HashMap in4) throws java.rmi.RemoteException;
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy getLicense(java.lang.String in0, com.jp.protection.pub.pro.integration.ws.gen.Customer in1, java.lang.String in2, java.lang.String in3, java.util.HashMap in4) throws java.rmi.RemoteException;
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy getLicense(com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo in0, com.jp.protection.pub.pro.integration.ws.gen.Customer in1, java.lang.String in2, java.lang.String in3, java.util.HashMap in4) throws java.rmi.RemoteException;
    public java.lang.String getVersion() throws java.rmi.RemoteException;
    /**
     * Takes raw bytes, a Customer, three strings and a map, and answers with the same proxy result
     * type as getLicense.
     */
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy activateLicense(byte[] in0, com.jp.protection.pub.pro.integration.ws.gen.Customer in1, java.lang.String in2, java.lang.String in3, java.lang.String in4, java.util.HashMap in5) throws java.rmi.RemoteException;
    /**
     * Unlike activateLicense, this call takes no Customer, only the bytes, three strings and a
     * map.
     */
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy deactivateLicense(byte[] in0, java.lang.String in1, java.lang.String in2, java.lang.String in3, java.util.HashMap in4) throws java.rmi.RemoteException;
}
