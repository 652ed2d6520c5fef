/*
 * Client-side licensing provider that reaches a licensing server through an RMI registry. getHost
 * and getPort split the inherited address string, written as "host" or "host:port".
 * getRemoteLicensingServer looks up the server proxy and caches it. createLicensingServiceImpl
 * asks that proxy for a remote session and wraps it in LicensingServiceImpl, and
 * releaseLicensingServiceImpl sends the session's ticket back to the server. RemoteExceptions are
 * rethrown as unchecked RuntimeExceptions, so callers see the plain LicensingService contract, and
 * subclasses choose the socket factory through createRMIClientSocketFactory.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.BasicLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.TimeoutHolder;

import dev.util.StringUtils;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * RMI based implementation of a LicensingServiceProvider.
 * 
 *
 */
public class RmiLicensingServiceProvider extends BasicLicensingServiceProvider
  {                                  

    /**
     * Implementation of LicensingService, that uses a RMI stub to
     * do all services.
     */
    public static class LicensingServiceImpl implements LicensingService, TimeoutHolder
      {

        protected RemoteLicensingService fRemoteLicensingService;

        public LicensingServiceImpl(RemoteLicensingService aRemoteLicensingService) 
          {
            fRemoteLicensingService = aRemoteLicensingService;
          }

        public RemoteLicensingService getRemoteLicensingService()
          {
            return fRemoteLicensingService;
          }
          
        public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request aRequest, Map anAttributes) 
          {   
            try 
            {
              // The local interface has no timeout argument, so this adapter always sends -1 as
              // the wait timeout.
              return fRemoteLicensingService.getLicense(aRequest, anAttributes, -1);
            }
            catch (RemoteException ex) 
            {
              throw new RuntimeException(ex);
            }
          }

        public LicensingServiceResult lockLicense(LicenseData.Request aRequest, Map anAttributes)
          {
            try 
            {
              return fRemoteLicensingService.lockLicense(aRequest, anAttributes);
            }
            catch (RemoteException ex) 
            {
              throw new RuntimeException(ex);
            }
          }

        public LicensingServiceResult canLockLicense(LicenseData.Request aRequest, Map anAttributes)
          {
            try 
            {
              return fRemoteLicensingService.canLockLicense(aRequest, anAttributes);
            }
            catch (RemoteException ex)
            {
              throw new RuntimeException(ex);
            }
          }

        public LicensingServiceResult confirmLicenseLock(String aLockTicket, Map anAttributes)
          {
            try 
            {
              return fRemoteLicensingService.confirmLicenseLock(aLockTicket, anAttributes);
            }
            catch (RemoteException ex) 
            {
              throw new RuntimeException(ex);
            }
          }

        public LicensingServiceResult unlockLicense(String aLockTicket, Map anAttributes)
          {
            try 
            {
              return fRemoteLicensingService.unlockLicense(aLockTicket, anAttributes);
            }
            catch (RemoteException ex) 
            {
              throw new RuntimeException(ex);
            }
          }

        /**
         * @see TimeoutHolder#getTimeout()
         */
        public long getTimeout()
          {
            try 
            {
              return fRemoteLicensingService.getTimeout();
            }
            catch (Exception ex) 
            {
              // This delegate wraps any Exception, not only RemoteException, so a runtime failure
              // from the proxy also arrives inside a new RuntimeException.
              throw new RuntimeException(ex);
            }
          }

        public LicensingServiceResult.CheckoutResult checkoutLicense(String aTicket, Map anAttributes)
          {
            try 
            {
              return fRemoteLicensingService.checkoutLicense(aTicket, anAttributes);
            }
            catch (RemoteException ex) 
            {
              throw new RuntimeException(ex);
            }
          }

      }

    public static final MessageFormat URL_FORMAT = new MessageFormat("rmi://{0}/LicensingServer");

    protected RemoteLicensingServer fRemoteLicensingServer;

    public RmiLicensingServiceProvider() 
      {
        super();
      }

    public String getHost()
      {
        String result = null;
        if (fAddress != null)
          {
            // The host is the text before the first colon, so "localhost:1099" gives "localhost".
            // A null address yields null, which LocateRegistry.getRegistry treats as the local
            // host.
            String[] ar = fAddress.split(":");
            result = ar[0];
          }
        return result;
      }

    public int getPort()
      {
        // Falls back to the standard registry port 1099 when there is no address or no ":port"
        // part. "localhost:1099" parses to 1099, and a non-numeric port makes parseInt throw
        // NumberFormatException.
        int result = Registry.REGISTRY_PORT;
        if (fAddress != null)
          {
            String[] ar = fAddress.split(":");
            if (ar.length > 1)
              {
                result = Integer.parseInt(ar[1]);
              }
          }
        return result;
      }

    public RemoteLicensingServer getRemoteLicensingServer()
      {
        try 
          {
            if (fRemoteLicensingServer == null) 
              {  
                // The lookup happens once per provider and later calls reuse the cached proxy. Any
                // failure, including NotBoundException, is wrapped in RuntimeException and leaves
                // the field null, so the next call tries again.
                Registry registry = LocateRegistry.getRegistry(getHost(), getPort(), createRMIClientSocketFactory());
                fRemoteLicensingServer = (RemoteLicensingServer)registry.lookup("LicensingServer");
              }  
          }          
        catch (Throwable ex) 
          {
            throw new RuntimeException(ex);
          }
        return fRemoteLicensingServer;
      }
    
    protected RMISSLClientSocketFactory createRMIClientSocketFactory() 
      {
        // A null factory makes LocateRegistry use its default socket factory;
        // RmiSSLLicensingServiceProvider overrides this method to supply an SSL one.
        return null;
      }
    
    protected LicensingService createLicensingServiceImpl(Map anAttributes)
      {
        // Fails before any network work when no address is set.
        if (StringUtils.noValue(fAddress))
          {
            throw new IllegalStateException("Licensing Server address is not specified");
          }
        Map attributes = new HashMap();
        // Provider-wide attributes go in first so that per-call attributes override them for a
        // shared key. For example, provider {"ipAddress":"a"} plus call {"ipAddress":"b"} sends
        // "b".
        attributes.putAll(fAttributes);

        if (anAttributes != null)
          {
            attributes.putAll(anAttributes);
          }
                
        try 
          {
            return new LicensingServiceImpl(getRemoteLicensingServer().createLicensingService(attributes));
          }
        catch (RemoteException ex) 
          {
            throw new RuntimeException(ex);
          }
      }

    protected void releaseLicensingServiceImpl(LicensingService aLicensingService)
      {
        try 
          {
            // Only a LicensingServiceImpl can be released here; any other LicensingService type
            // fails with ClassCastException. The ticket is fetched from the remote session and
            // then passed to the server, which takes two remote calls.
            String ticket = ((LicensingServiceImpl)aLicensingService).getRemoteLicensingService().getTicket();
            getRemoteLicensingServer().releaseLicensingService(ticket);
          }
        catch (RemoteException ex) 
          {
            throw new RuntimeException(ex);
          }
      } 
  }
