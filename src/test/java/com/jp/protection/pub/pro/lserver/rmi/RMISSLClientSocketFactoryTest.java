package com.jp.protection.pub.pro.lserver.rmi;

import static org.junit.Assert.*;

import com.jp.protection.priv.pro.lserver.LicenseServer;

import java.net.Socket;

import javax.net.ssl.SSLServerSocket;

import org.junit.Test;

public class RMISSLClientSocketFactoryTest {

	@Test
	public void trustsTheLicensingServersCertificate() throws Exception {
		try (SSLServerSocket server = (SSLServerSocket) LicenseServer.createSSLContext().getServerSocketFactory().createServerSocket(0)) {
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
