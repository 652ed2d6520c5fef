/*
 * Remote contract for one licensing session, obtained from
 * RemoteLicensingServer.createLicensingService. Request-based calls take a LicenseData.Request
 * plus an attribute map. Confirm, unlock and checkout take a ticket string instead, such as the
 * one a lock result returns. getTicket identifies the session itself; the client hands that ticket
 * back to the server to release the session.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Remote Interface to a LicensingService.
 *
 */
public interface RemoteLicensingService extends Remote
  {

    public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request aRequest, Map anAttributes, int aWaitTimeout) throws RemoteException;

    public LicensingServiceResult lockLicense(LicenseData.Request aRequest, Map anAttributes) throws RemoteException;

    public LicensingServiceResult canLockLicense(LicenseData.Request aRequest, Map anAttributes) throws RemoteException;

    public LicensingServiceResult confirmLicenseLock(String aTicket, Map anAttributes) throws RemoteException;

    public LicensingServiceResult unlockLicense(String aTicket, Map anAttributes) throws RemoteException;

    public LicensingServiceResult.CheckoutResult checkoutLicense(String aTicket, Map anAttributes) throws RemoteException;

    public String getTicket() throws RemoteException;
    public long getTimeout() throws RemoteException;
  }
