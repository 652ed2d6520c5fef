/**
 * LicensingFacadeServiceLocator.java
 *
 * Written by hand in the shape of the Apache Axis 1.4 WSDL2Java emitter.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

public class LicensingFacadeServiceLocator extends org.apache.axis.client.Service {

    public LicensingFacadeServiceLocator() {
    }

    // Use to get a proxy class for LicensingFacade
    private java.lang.String LicensingFacade_address = "http://localhost:8080/axis/services/LicensingFacade";

    /**
     * Builds the endpoint from the fixed localhost address held in LicensingFacade_address; to
     * reach any other host, call the URL overload instead.
     */
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType getLicensingFacade() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(LicensingFacade_address);
        }
        catch (java.net.MalformedURLException e) {
            // A malformed address is reported as a ServiceException, the only checked exception
            // this method declares.
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getLicensingFacade(endpoint);
    }

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType getLicensingFacade(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeSoapBindingStub _stub = new com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeSoapBindingStub(portAddress, this);
            // The port name set here becomes the stub's cachedPortName, which createCall copies
            // onto each Call.
            _stub.setPortName("LicensingFacade");
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // An AxisFault raised while creating the stub is wrapped in a ServiceException.
            throw new javax.xml.rpc.ServiceException(e);
        }
    }
}
