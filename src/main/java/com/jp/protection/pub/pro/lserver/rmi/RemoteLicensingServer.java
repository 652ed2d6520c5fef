package com.jp.protection.pub.pro.lserver.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Remote Interface to the licensing server, bound in the RMI registry as "LicensingServer".
 *
 */
public interface RemoteLicensingServer extends Remote
  {

    /**
     * Returns a service exported for one caller. Its ticket is what releaseLicensingService takes.
     */
    public RemoteLicensingService createLicensingService(Map anAttributes) throws RemoteException;

    public void releaseLicensingService(String aTicket) throws RemoteException;
  }
