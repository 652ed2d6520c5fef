/*
 * Variant of the RMI provider that connects to the registry through RMISSLClientSocketFactory
 * instead of the default sockets.
 */
package com.jp.protection.pub.pro.lserver.rmi;

public class RmiSSLLicensingServiceProvider extends RmiLicensingServiceProvider
  {
	    protected RMISSLClientSocketFactory createRMIClientSocketFactory() 
	      {
	        return new RMISSLClientSocketFactory();
	      }
  }
