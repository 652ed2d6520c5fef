/*
 * Turns each remote request for a licensing service into a server-side session plus an exported
 * remote object, and tears those objects down again. createLicensingService asks the license
 * server for a service, wraps it in a RemoteLicensingServiceImpl exported with the same port and
 * socket factories as this object, and records the wrapper in fServices under its session ID. The
 * constructor registers this object as a session manager listener, so sessionRemoved can drop and
 * unexport the wrapper of a session that ends. release detaches the listener first, then unexports
 * every remaining wrapper and finally this object.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.priv.pro.lserver.LicenseServer;
import com.jp.protection.priv.pro.lserver.LicensingService;
import com.jp.protection.priv.pro.lserver.ServerContext;
import com.jp.protection.priv.pro.lserver.Session;
import com.jp.protection.priv.pro.lserver.SessionManagerListener;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The licensing server's remote object (its stub is RemoteLicensingServerImpl_Stub): creates a remote licensing
 * service for each client, exported on the same port and sockets, and unexports it when the service is released
 * or expires.
 *
 */
public class RemoteLicensingServerImpl extends UnicastRemoteObject implements RemoteLicensingServer, SessionManagerListener
  {

    private static final long serialVersionUID = 1L;

    /**
     * The server whose session manager this object listens to, from construction until release.
     */
    protected LicenseServer fLicenseServer;
    /**
     * Kept so that every service object is exported with the same port and socket factories as
     * this server.
     */
    protected int fPort;
    protected RMIClientSocketFactory fClientSocketFactory;
    protected RMIServerSocketFactory fServerSocketFactory;
    /** Remote licensing services by ticket. */
    protected Map fServices = new HashMap();

    public RemoteLicensingServerImpl(LicenseServer aLicenseServer, int aPort, RMIClientSocketFactory aClientSocketFactory, RMIServerSocketFactory aServerSocketFactory) throws RemoteException
      {
        // Exports this object on aPort with the given socket factories; a failed export surfaces
        // as the RemoteException.
        super(aPort, aClientSocketFactory, aServerSocketFactory);
        fLicenseServer = aLicenseServer;
        fPort = aPort;
        fClientSocketFactory = aClientSocketFactory;
        fServerSocketFactory = aServerSocketFactory;
        // Registered only after the fields are set, so sessionRemoved finds them filled in.
        aLicenseServer.getServerSessionManager().addSessionManagerListener(this);
      }

    public RemoteLicensingService createLicensingService(Map anAttributes) throws RemoteException
      {
        // addCaller runs inside the RMI call, so the attributes carry this client's host; the
        // caller's map is copied, not changed.
        LicensingService service = fLicenseServer.createLicensingService(RemoteLicensingServiceImpl.addCaller(anAttributes));
        // Constructing the wrapper exports it, and the client receives it as a remote reference.
        RemoteLicensingServiceImpl result = new RemoteLicensingServiceImpl(service, fPort, fClientSocketFactory, fServerSocketFactory);
        // fServices is also read and changed by sessionRemoved and release, so every access locks
        // it.
        synchronized (fServices)
          {
            // Keyed by session ID, the same key sessionRemoved looks up; an existing entry with
            // the same ID is replaced.
            fServices.put(service.getSessionID(), result);
          }
        return result;
      }

    public void releaseLicensingService(String aTicket) throws RemoteException
      {
        // The wrapper is not unexported here; that happens in sessionRemoved for the session's ID.
        fLicenseServer.releaseLicensingService(aTicket);
      }

    /**
     * Unexports the remote licensing service of a released or expired service.
     */
    public void sessionRemoved(ServerContext aContext, Session aSession)
      {
        RemoteLicensingServiceImpl service;
        synchronized (fServices)
          {
            // remove returns null for an unknown ID, such as a session not created through this
            // object or one already cleared by release.
            service = (RemoteLicensingServiceImpl)fServices.remove(aSession.getSessionID());
          }
        if (service != null)
          {
            // Unexporting happens outside the lock, so other callers do not wait on it.
            unexport(service);
          }
      }

    /**
     * Unexports this object and the remote licensing services.
     */
    public void release()
      {
        // Detached first, so sessionRemoved no longer fires while the services are torn down.
        fLicenseServer.getServerSessionManager().removeSessionManagerListener(this);
        synchronized (fServices)
          {
            // Iterates a snapshot of the values; the map itself is emptied in one step afterwards.
            for (Iterator i = new ArrayList(fServices.values()).iterator(); i.hasNext();)
              {
                unexport((RemoteLicensingServiceImpl)i.next());
              }
            fServices.clear();
          }
        // This object is unexported last, after every service it created.
        unexport(this);
      }

    /**
     * Treats an object that is no longer exported as done, so release and sessionRemoved can both
     * reach the same object.
     */
    protected static void unexport(UnicastRemoteObject anObject)
      {
        try
          {
            // force set to true unexports the object even while calls to it are pending or
            // running.
            unexportObject(anObject, true);
          }
        catch (NoSuchObjectException ex)
          {
            // not exported any more
          }
      }
  }
