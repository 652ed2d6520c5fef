package com.jp.protection.pub.pro.lserver.rmi;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import org.junit.Test;

public class RMISSLClientSocketFactoryTest {

	/** A server socket with the licensing server's keystore, as the server makes it. */
	private static SSLServerSocket serverSocket() throws Exception {
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = RMISSLClientSocketFactoryTest.class.getResourceAsStream("/com/jp/protection/priv/pro/lserver/LicenseServer.p12")) {
			ks.load(in, "lserver".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "lserver".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0);
	}

	@Test
	public void trustsTheLicensingServersCertificate() throws Exception {
		try (SSLServerSocket server = serverSocket()) {
			Thread answer = new Thread(() -> {
				try (Socket s = server.accept()) {
					s.getOutputStream().write(42);
				} catch (Exception e) {
					// the client's read fails then
				}
			});
			answer.start();
			try (Socket client = new RMISSLClientSocketFactory().createSocket("localhost", server.getLocalPort())) {
				assertEquals(42, client.getInputStream().read());
			}
			answer.join();
		}
	}
}
