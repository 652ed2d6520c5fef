/**
 * LicensingFacadeSoapBindingStub.java
 *
 * Written by hand in the shape of the Apache Axis 1.4 WSDL2Java emitter (rpc/encoded).
 */

package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * SOAP client for the LicensingFacade web service. Each operation method passes its operation name
 * and arguments, in order, to invoke, which builds a fresh Call through createCall; each operation
 * then casts the response to its own return type.
 */
public class LicensingFacadeSoapBindingStub extends org.apache.axis.client.Stub implements com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType {
    /**
     * This one namespace is used both for the operation QNames in invoke and for the XML type
     * QNames registered in createCall.
     */
    public static final java.lang.String NAMESPACE = "urn:LicensingFacade";

    /**
     * Each class is mapped to a QName whose local part is its simple name; for example, Customer
     * maps to {urn:LicensingFacade}Customer. A bean type that is sent or received but not listed
     * here has no mapping.
     */
    private java.lang.Class[] cachedSerClasses = {
        com.jp.protection.pub.pro.integration.ws.gen.Customer.class,
        com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr.class,
        com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo.class,
        com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy.class
    };

    /**
     * Only stores the service and the endpoint; nothing is contacted here. A null endpoint is
     * accepted and fails later in invoke with NoEndPointException.
     */
    public LicensingFacadeSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super.service = service;
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Builds a new Call for each operation, so the four bean mappings are registered again on
     * every call.
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            _call.setTargetEndpointAddress(super.cachedEndpoint);
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            for (int i = 0; i < cachedSerClasses.length; ++i) {
                javax.xml.namespace.QName qName = new javax.xml.namespace.QName(NAMESPACE, cachedSerClasses[i].getSimpleName());
                _call.registerTypeMapping(cachedSerClasses[i], qName,
                                          org.apache.axis.encoding.ser.BeanSerializerFactory.class,
                                          org.apache.axis.encoding.ser.BeanDeserializerFactory.class, false);
            }
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Any Throwable, including an Error, is wrapped in an AxisFault, which is a
            // RemoteException.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    private java.lang.Object invoke(java.lang.String operationName, java.lang.Object[] params) throws java.rmi.RemoteException {
        // This check comes before any Call is built, so no Call is created without an endpoint.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperationName(new javax.xml.namespace.QName(NAMESPACE, operationName));
        // Arguments are passed by position. If the response value is a RemoteException, it is
        // thrown instead of returned.
        java.lang.Object _resp = _call.invoke(params);
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        return _resp;
    }

    /**
     * The three getLicense overloads send the same operation name; only the encoded type of in0
     * differs: LicenseDescr, a String serial number, or LicenseInfo.
     */
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy getLicense(com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr in0, com.jp.protection.pub.pro.integration.ws.gen.Customer in1, java.lang.String in2, java.lang.String in3, java.util.HashMap in4) throws java.rmi.RemoteException {
        return (com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy) invoke("getLicense", new java.lang.Object[] {in0, in1, in2, in3, in4});
    }

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy getLicense(java.lang.String in0, com.jp.protection.pub.pro.integration.ws.gen.Customer in1, java.lang.String in2, java.lang.String in3, java.util.HashMap in4) throws java.rmi.RemoteException {
        return (com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy) invoke("getLicense", new java.lang.Object[] {in0, in1, in2, in3, in4});
    }

    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy getLicense(com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo in0, com.jp.protection.pub.pro.integration.ws.gen.Customer in1, java.lang.String in2, java.lang.String in3, java.util.HashMap in4) throws java.rmi.RemoteException {
        return (com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy) invoke("getLicense", new java.lang.Object[] {in0, in1, in2, in3, in4});
    }

    /**
     * Sends no arguments. The response is cast to String, so a response of any other type throws
     * ClassCastException.
     */
    public java.lang.String getVersion() throws java.rmi.RemoteException {
        return (java.lang.String) invoke("getVersion", new java.lang.Object[] {});
    }

    /**
     * Sends six arguments in the order of its parameters, starting with the License bytes and the
     * customer.
     */
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy activateLicense(byte[] in0, com.jp.protection.pub.pro.integration.ws.gen.Customer in1, java.lang.String in2, java.lang.String in3, java.lang.String in4, java.util.HashMap in5) throws java.rmi.RemoteException {
        return (com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy) invoke("activateLicense", new java.lang.Object[] {in0, in1, in2, in3, in4, in5});
    }

    /**
     * Sends five arguments in order; the response is cast the same way as for the other
     * operations.
     */
    public com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy deactivateLicense(byte[] in0, java.lang.String in1, java.lang.String in2, java.lang.String in3, java.util.HashMap in4) throws java.rmi.RemoteException {
        return (com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy) invoke("deactivateLicense", new java.lang.Object[] {in0, in1, in2, in3, in4});
    }

}
