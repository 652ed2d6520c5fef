/*
 * Wraps one server-side licensing service session as an RMI remote object. Each request method
 * copies the client's attributes through addCaller, which puts the RMI client host under
 * LicensingService.ATTR_IP_ADDRESS, and passes the request and that copy to the same method of the
 * wrapped service, returning its result unchanged. getTicket exposes the session ID, the key under
 * which RemoteLicensingServerImpl keeps this wrapper.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.priv.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Remote licensing service of one client: hands every call to the server's service session, with the
 * caller's address as the request attribute ipAddress.
 *
 */
public class RemoteLicensingServiceImpl extends UnicastRemoteObject implements RemoteLicensingService
  {

    private static final long serialVersionUID = 1L;

    /**
     * The session this object serves; each wrapper holds exactly one.
     */
    protected LicensingService fLicensingService;

    public RemoteLicensingServiceImpl(LicensingService aLicensingService, int aPort, RMIClientSocketFactory aClientSocketFactory, RMIServerSocketFactory aServerSocketFactory) throws RemoteException
      {
        // Exported on construction with the server's port and socket factories.
        super(aPort, aClientSocketFactory, aServerSocketFactory);
        fLicensingService = aLicensingService;
      }

    /**
     * @return a copy of the attributes with the address of the RMI caller.
     */
    static Map addCaller(Map anAttributes)
      {
        // A null map yields an empty copy, so the result is never null and the caller's map is
        // never modified.
        Map result = anAttributes != null ? new HashMap(anAttributes) : new HashMap();
        try
          {
            // getClientHost only works on a thread serving an RMI call; because the put follows
            // the copy, it overrides any address entry the client sent.
            result.put(LicensingService.ATTR_IP_ADDRESS, getClientHost());
          }
        catch (ServerNotActiveException ex)
          {
            // not called over RMI
          }
        // Outside an RMI call the copy has no address added and keeps whatever entry the client
        // passed.
        return result;
      }

    /**
     * aWaitTimeout is not passed on; the wrapped getLicense takes only the request and the
     * attributes.
     */
    public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request aRequest, Map anAttributes, int aWaitTimeout)
      {
        return fLicensingService.getLicense(aRequest, addCaller(anAttributes));
      }

    public LicensingServiceResult lockLicense(LicenseData.Request aRequest, Map anAttributes)
      {
        return fLicensingService.lockLicense(aRequest, addCaller(anAttributes));
      }

    public LicensingServiceResult canLockLicense(LicenseData.Request aRequest, Map anAttributes)
      {
        return fLicensingService.canLockLicense(aRequest, addCaller(anAttributes));
      }

    public LicensingServiceResult confirmLicenseLock(String aTicket, Map anAttributes)
      {
        return fLicensingService.confirmLicenseLock(aTicket, addCaller(anAttributes));
      }

    public LicensingServiceResult unlockLicense(String aTicket, Map anAttributes)
      {
        return fLicensingService.unlockLicense(aTicket, addCaller(anAttributes));
      }

    public LicensingServiceResult.CheckoutResult checkoutLicense(String aTicket, Map anAttributes)
      {
        return fLicensingService.checkoutLicense(aTicket, addCaller(anAttributes));
      }

    public String getTicket()
      {
        return fLicensingService.getSessionID();
      }

    public long getTimeout()
      {
        return fLicensingService.getTimeout();
      }
  }
