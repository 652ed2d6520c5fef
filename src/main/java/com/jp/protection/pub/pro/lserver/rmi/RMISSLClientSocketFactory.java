/*
 * Supplies RMI with TLS client sockets whose trust store holds just the certificate read from the
 * LicenseServer.cer resource beside this class. The SSLSocketFactory is built lazily on first use
 * under the class lock and kept in a static field shared by all instances. Instances hold no state
 * of their own, which is why equals and hashCode treat any two instances of the same class as
 * identical.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * RMI client socket factory that opens SSL sockets to the licensing server,
 * trusting the server's certificate (shipped beside this class).
 */
public class RMISSLClientSocketFactory implements RMIClientSocketFactory, Serializable
  {

    private static final long serialVersionUID = 1L;

    private static SSLSocketFactory fSocketFactory;

    public Socket createSocket(String aHost, int aPort) throws IOException
      {
        return getSocketFactory().createSocket(aHost, aPort);
      }

    protected static synchronized SSLSocketFactory getSocketFactory() throws IOException
      {
        if (fSocketFactory == null)
          {
            // try-with-resources closes the resource stream once the certificate has been read or
            // the build has failed.
            try (InputStream in = RMISSLClientSocketFactory.class.getResourceAsStream("LicenseServer.cer"))
              {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty keystore, which must be done before
                // setCertificateEntry can add to it.
                trustStore.load(null, null);
                trustStore.setCertificateEntry("lserver", CertificateFactory.getInstance("X.509").generateCertificate(in));
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trustStore);
                SSLContext context = SSLContext.getInstance("TLS");
                // No key managers are passed, so the client presents no certificate of its own.
                // The null random source selects the default one.
                context.init(null, tmf.getTrustManagers(), null);
                fSocketFactory = context.getSocketFactory();
              }
            catch (GeneralSecurityException ex)
              {
                // Security failures are wrapped in the IOException that createSocket already
                // declares. The shared factory stays null, so the next call tries the build again.
                throw new IOException(ex);
              }
          }
        return fSocketFactory;
      }

    public boolean equals(Object anObject)
      {
        // The classes are compared exactly, so an instance of a subclass is never equal to an
        // instance of this class.
        return anObject != null && anObject.getClass() == getClass();
      }

    public int hashCode()
      {
        return getClass().hashCode();
      }
  }
