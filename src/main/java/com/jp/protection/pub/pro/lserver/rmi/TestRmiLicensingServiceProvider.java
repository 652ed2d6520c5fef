/*
 * JUnit test that drives the RMI provider against a registry expected on localhost:1099. The
 * static block registers RmiLicensingServiceProvider under "RMI" with the factory before any test
 * runs. setUp then obtains a provider for that address with lock confirmation enabled, and
 * tearDown releases it. testLicenseLock opens two sessions and runs canLock and lock. When the
 * first check returns 1, it repeats the check, confirms and unlocks with the lock ticket, and
 * checks once more, printing every result.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.BasicLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.HashMap;

import junit.framework.TestCase;

public class TestRmiLicensingServiceProvider extends TestCase 
  {

    static 
      {
        try 
          {
            // Registration errors are only printed and swallowed, so the class still loads and
            // setUp still runs.
            LicensingServiceProviderFactory.getInstance().registerProvider("RMI", RmiLicensingServiceProvider.class, null, true);
          }
        catch (Exception ex) 
          {
            ex.printStackTrace();
          }
      }

    protected LicensingServiceProvider fLicensingServiceProvider;

    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception 
      {
        super.setUp();
        // The cast on the next line requires the factory to return a BasicLicensingServiceProvider
        // for this address.
        fLicensingServiceProvider = LicensingServiceProviderFactory.getInstance().createProvider("localhost:1099", null);
        ((BasicLicensingServiceProvider)fLicensingServiceProvider).setConfirmLicenseLocks(true, null);
      }

    /**
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception 
      {
        // JUnit runs this after every test, even a failed one, and nulling the field makes each
        // test start from a fresh provider created in setUp.
        fLicensingServiceProvider.release();
        fLicensingServiceProvider = null;
        super.tearDown();
      }
    
    protected void print(LicensingServiceResult aResult)
      {
        // The result and the message print on one row; when the message is null, println("") just
        // ends the line.
        System.out.print("Result: " + LicensingServiceResultImpl.getResultStr(aResult.getResult()));
        if (aResult.getMessage() != null)
          System.out.println(" Message: " + aResult.getMessage());
        else
          System.out.println("");
      }

    public void testLicenseLockFloating() throws RemoteException
      {
        LicenseDataImpl.RequestImpl request = createRequest();
        // 4 selects the floating licensing model
        request.setUserLicensingModel(4);
        testLicenseLock(request, false);
      } 

    protected void testLicenseLock(LicenseData.Request aRequest, boolean isTestExpiration) throws RemoteException
      {  
        String ipAddress = null;
        try
          {
        	// If the local address cannot be resolved, the stack trace is printed and "ipAddress"
        	// is sent as null.
        	ipAddress = InetAddress.getLocalHost().getHostAddress();
          }
        catch (Exception ex)
          {
            ex.printStackTrace();
          }
        HashMap attrs = new HashMap();
        attrs.put("ipAddress", ipAddress);

        LicensingService licensingService = fLicensingServiceProvider.createLicensingService(attrs);
        LicensingService licensingService1 = fLicensingServiceProvider.createLicensingService(attrs);
        assertTrue("Unable to obtain licensing service", licensingService != null);
            
        try
          {      
            HashMap attrs1 = new HashMap();
            attrs1.put("ipAddress", ipAddress);
             
            System.out.println("---------- Can Lock License ------------");
            LicensingServiceResult result = licensingService.canLockLicense(aRequest, attrs1);
            print(result);
            System.out.println("----------------------------------------");
            System.out.println("------------ Lock License --------------");
            LicensingServiceResult lockResult = licensingService.lockLicense(aRequest, attrs1);
            print(lockResult);
            System.out.println("----------------------------------------");
            // The follow-up steps run only when the first canLockLicense result equals 1;
            // otherwise the test ends after the lock attempt.
            if (result.getResult() == 1)
              {   
                if (isTestExpiration)
                  {
                    try 
                      {
                        System.out.println("Waiting for service expire...");
                        // Blocks the test thread for 70000 ms (70 s) so the session can expire
                        // before the remaining calls. This runs only when isTestExpiration is
                        // true, which testLicenseLockFloating does not pass.
                        Thread.currentThread().sleep(70000);
                      }
                    catch (Exception ex) 
                      {}
                  }
                  
                System.out.println("---------- Can Lock License ------------");
                result = licensingService.canLockLicense(aRequest, attrs1);
                print(result);
                System.out.println("----------------------------------------");
                System.out.println("--------- Confirm License Lock ---------");
                // Confirm and unlock both reuse the ticket from the lock result, not from
                // canLockLicense.
                result = licensingService.confirmLicenseLock(lockResult.getTicket(), attrs1);
                print(result);
                System.out.println("----------------------------------------");
                System.out.println("------------ Unlock License  -----------");
                result = licensingService.unlockLicense(lockResult.getTicket(), attrs1);
                print(result);
                System.out.println("----------------------------------------");
                System.out.println("---------- Can Lock License ------------");
                result = licensingService.canLockLicense(aRequest, attrs1);
                print(result);
                System.out.println("----------------------------------------");
              }
          }                                        
        finally
          {        
            // Runs even when a remote call inside the try fails, releasing the second session
            // before the first.
            fLicensingServiceProvider.releaseLicensingService(licensingService1);
            fLicensingServiceProvider.releaseLicensingService(licensingService);
          }
      }

    protected LicenseDataImpl.RequestImpl createRequest()
      {        
    	// Fixed demo request for one copy; callers set further fields, such as the licensing
    	// model, afterwards.
    	LicenseDataImpl.RequestImpl request = new LicenseDataImpl.RequestImpl();
        request.setLicenseNumber("123");
        request.setProduct("DemoCalc");
        request.setNumberCopies(1);
        return request;
      }
  }
