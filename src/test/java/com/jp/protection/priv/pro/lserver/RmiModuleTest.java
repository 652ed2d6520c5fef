/*
 * Starts a licensing server from a copy of the shipped configuration, with its ssl switch set per
 * test, and connects an RMI client provider to the server's rmi port. Each test stores the
 * provider and server in fields so that stop can release both after the test, client first.
 * lockAndUnlockThroughTheRegistry runs one sequence of opening a service, locking, unlocking and
 * releasing, over plain RMI and over SSL. Two other tests check a lock refused by the server's own
 * license check and a client connecting to a port where nothing listens.
 */
package com.jp.protection.priv.pro.lserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jp.protection.pub.pro.lserver.BasicLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.rmi.RmiSSLLicensingServiceProvider;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * Clients reach a licensing server with the shipped configuration over RMI, the flow of
 * TestRmiLicensingServiceProvider with its results checked.
 */
public class RmiModuleTest {
	/**
	 * Set by start and read by stop, so the server is released even when an assertion fails
	 * halfway through a test.
	 */
	private LicenseServer server;
	/**
	 * Assigned by each test before it talks to the server; stop skips it when it is still null.
	 */
	private LicensingServiceProvider provider;

	/**
	 * Returns the client address as host:port, the form taken by both the factory and the SSL
	 * provider's init.
	 */
	private String start(boolean ssl) throws Exception {
		File dir = LicenseServerTest.copyShippedConfig();
		File xml = new File(dir, "lserver.xml");
		// The file must be rewritten before startLicensed reads it. Only the exact text name="ssl"
		// value="false" is replaced, so start(false) leaves the file unchanged.
		Files.write(xml.toPath(), new String(Files.readAllBytes(xml.toPath()))
		    .replace("name=\"ssl\" value=\"false\"", "name=\"ssl\" value=\"" + ssl + "\"").getBytes());
		server = LicenseServerTest.startLicensed(dir);
		return "localhost:" + LicenseServerTest.port("rmi");
	}

	@After
	public void stop() {
		// The client side is released before the server it talks to.
		if (provider != null) {
			provider.release();
		}
		if (server != null) {
			server.release();
		}
	}

	/**
	 * A new request is built on each call, so every lock sends its own request for one copy of
	 * DemoCalc under license number 123.
	 */
	private static LicenseDataImpl.RequestImpl floating() {
		LicenseDataImpl.RequestImpl result = new LicenseDataImpl.RequestImpl();
		result.setLicenseNumber("123");
		result.setProduct("DemoCalc");
		result.setNumberCopies(1);
		result.setUserLicensingModel(4);
		return result;
	}

	private void lockAndUnlockThroughTheRegistry() throws Exception {
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("ipAddress", "10.9.9.9");
		LicensingService service = provider.createLicensingService(attrs);
		// Creating the service opens exactly one server session. The check at the end of this
		// method expects releaseLicensingService to close it again.
		assertEquals(1, server.getServerSessionManager().getSessions().size());
		LicensingServiceResult lock = service.lockLicense(floating(), attrs);
		// The test expects a result of 1 both for a granted lock and for the unlock below.
		assertEquals(1, lock.getResult());
		// the server records the caller's address, not the one the client says
		String caller = (String) server.getLicenseSessionManager().getSession(lock.getTicket()).getAttributes().get("ipAddress");
		assertNotEquals("10.9.9.9", caller);
		InetAddress address = InetAddress.getByName(caller);
		// The client runs on this machine, so the recorded address must be a loopback address or
		// one bound to a local interface. The address itself is used as the failure message.
		assertTrue(caller, address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null);
		assertEquals(1, service.unlockLicense(lock.getTicket(), attrs).getResult());
		provider.releaseLicensingService(service);
		assertTrue(server.getServerSessionManager().getSessions().isEmpty());
		// After release the remote service object is gone, so any further call must throw a
		// RuntimeException.
		try {
			service.lockLicense(floating(), attrs);
			fail("a released service locks no license");
		} catch (RuntimeException e) {
			// no such object
		}
	}

	@Test
	public void clientLocksAndUnlocksOverRmi() throws Exception {
		provider = LicensingServiceProviderFactory.getInstance().createProvider(start(false), null);
		lockAndUnlockThroughTheRegistry();
	}

	@Test
	public void clientLocksAndUnlocksOverSsl() throws Exception {
		String address = start(true);
		// The SSL provider is built directly and initialised with the address, instead of coming
		// from the factory as in the plain test.
		provider = new RmiSSLLicensingServiceProvider();
		((BasicLicensingServiceProvider) provider).init(address, null);
		lockAndUnlockThroughTheRegistry();
	}

	@Test
	public void clientGetsTheServersLicenseRefusalWhenItsLicenseCheckFails() throws Exception {
		provider = LicensingServiceProviderFactory.getInstance().createProvider(start(false), null);
		// checkLicense(false) is called on the server's secret storage before the client makes any
		// request. The lock below is then expected to fail with result 2 and a message starting
		// with No license file.
		LicenseServer.getSecretStorage(server).checkLicense(false);
		LicensingServiceResult refused = provider.createLicensingService(null).lockLicense(floating(), null);
		assertEquals(2, refused.getResult());
		assertTrue(refused.getMessage(), refused.getMessage().startsWith("No license file"));
	}

	@Test
	public void clientOfAServerThatIsNotRunningGetsTheWrappedConnectionError() throws Exception {
		int port;
		// Binding to port 0 gets a free port from the system. Closing the socket right away leaves
		// nothing listening there.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Creating the provider does not connect yet. The failure comes from
		// createLicensingService, as a RuntimeException whose cause is java.rmi.ConnectException.
		provider = LicensingServiceProviderFactory.getInstance().createProvider("localhost:" + port, null);
		try {
			provider.createLicensingService(null);
			fail();
		} catch (RuntimeException e) {
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ConnectException);
		}
	}
}
