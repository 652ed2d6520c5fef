/*
 * Client-side proxy that forwards the two RemoteLicensingServer calls over RMI through the
 * inherited RemoteRef. A static block looks up both interface Method objects once, when the class
 * loads. Each call then passes the matching Method, its argument array and a fixed long identifier
 * to ref.invoke, and casts the returned object when a value is expected. Runtime and remote
 * exceptions pass through unchanged, while any other checked exception is wrapped in
 * UnexpectedException because the interface declares only RemoteException.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

/**
 * Stub, that client can use as proxy to a RemoteLicensingServerImpl.
 *
 */
public final class RemoteLicensingServerImpl_Stub extends RemoteStub implements RemoteLicensingServer, Remote
  {

    private static final long serialVersionUID = 2L;

    private static Method $method_createLicensingService_0;
    private static Method $method_releaseLicensingService_1;

    static 
      {
        try 
          {
            $method_createLicensingService_0 = RemoteLicensingServer.class.getMethod("createLicensingService", new Class[] {Map.class});
            $method_releaseLicensingService_1 = RemoteLicensingServer.class.getMethod("releaseLicensingService", new Class[] {String.class});
          }
        catch (NoSuchMethodException e) 
          {
            // If the interface lacks either signature, class loading fails here, so no stub can
            // exist with a null Method field.
            throw new NoSuchMethodError("stub class initialization failed");
          }
      }

    public RemoteLicensingServerImpl_Stub(RemoteRef ref) 
      {
        super(ref);
      }

    public RemoteLicensingService createLicensingService(Map anAttributes) throws RemoteException
      {
        try 
          {
            // The long argument is the per-method identifier that RemoteRef.invoke sends with the
            // call, so it has to stay paired with its Method object.
            Object $result = ref.invoke(this, $method_createLicensingService_0, new Object[] {anAttributes}, 6854007728908301758L);
            return ((RemoteLicensingService)$result);
          } 
        catch (RuntimeException e) 
          {
            throw e;
          } 
        catch (RemoteException e) 
          {
            throw e;
          } 
        catch (Exception e) 
          {
            throw new UnexpectedException("undeclared checked exception", e);
          }
      }

    public void releaseLicensingService(String aTicket) throws RemoteException
      {
        try 
          {
            ref.invoke(this, $method_releaseLicensingService_1, new Object[] {aTicket}, -2278894085064325981L);
          } 
        catch (RuntimeException e) 
          {
            throw e;
          } 
        catch (RemoteException e) 
          {
            throw e;
          } 
        catch (Exception e) 
          {
            throw new UnexpectedException("undeclared checked exception", e);
          }
      }
  }
