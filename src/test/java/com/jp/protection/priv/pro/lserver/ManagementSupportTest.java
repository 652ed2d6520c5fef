/*
 * Builds the licensed server of LicenseServerTest and connects to its management connector over
 * RMI with SSL sockets, logging in as admin before each test. Tests reach named MBeans through JMX
 * proxies and check that what they change shows in the server, in files of the folder, or through
 * the licensing service. A second login as viewer checks that calls which change state are refused
 * with SecurityException. stop closes the JMX connection before releasing the server.
 */
package com.jp.protection.priv.pro.lserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jp.protection.priv.pro.lserver.mx.AccessListMgrMBean;
import com.jp.protection.priv.pro.lserver.mx.LauncherStorageMgrMBean;
import com.jp.protection.priv.pro.lserver.mx.LicenseSessionData;
import com.jp.protection.priv.pro.lserver.mx.LicenseSessionMgrMBean;
import com.jp.protection.priv.pro.lserver.mx.LicenseSessionMgrMBeanException;
import com.jp.protection.priv.pro.lserver.mx.LicenseStatisticsNotification;
import com.jp.protection.priv.pro.lserver.mx.ManagementSupport;
import com.jp.protection.priv.pro.lserver.mx.StatisticsMBean;
import com.jp.protection.priv.pro.lserver.mx.UserMgrMBean;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.rmi.RMISSLClientSocketFactory;
import com.jp.protection.pub.pro.ls.JarLauncherConfigStorage;

import dev.util.rule.BasicCondition;
import dev.util.rule.ComplexCondition;
import dev.util.rule.FallbackRule;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.JMX;
import javax.management.Notification;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The management beans of a licensing server with the shipped configuration, through a JMX client over SSL that logs
 * in as a user of the configuration (admin: role 1, viewer: role 0).
 */
public class ManagementSupportTest {
	private File dir;
	private LicenseServer server;
	/**
	 * The admin connection, opened in start and closed in stop before the server is released.
	 */
	private JMXConnector admin;

	@Before
	public void start() throws Exception {
		dir = LicenseServerTest.copyShippedConfig();
		server = LicenseServerTest.startLicensed(dir);
		admin = connect("admin", "admin");
	}

	@After
	public void stop() throws Exception {
		admin.close();
		server.release();
	}

	private JMXConnector connect(String user, String password) throws Exception {
		Map<String, Object> env = new HashMap<String, Object>();
		// Makes the JNDI lookup of the connector use SSL client sockets.
		env.put("com.sun.jndi.rmi.factory.socket", new RMISSLClientSocketFactory());
		// A name and password pair; connect throws SecurityException when the pair is wrong.
		env.put(JMXConnector.CREDENTIALS, new String[] {user, password});
		// The port comes from the management module of the configuration read last, which start
		// has just rewritten.
		return JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:"
		    + LicenseServerTest.port("management") + "/" + ManagementSupport.CONNECTOR_NAME), env);
	}

	private static <T> T bean(JMXConnector connector, String name, Class<T> type) throws Exception {
		// A typed proxy: each call on it goes over the connection to the MBean registered under
		// that name.
		return JMX.newMBeanProxy(connector.getMBeanServerConnection(), new ObjectName(name), type);
	}

	/**
	 * A request for one copy of DemoCalc under model 4, the model of the floating locks in
	 * LicenseServerTest.
	 */
	private static LicenseDataImpl.RequestImpl floating(String licenseNumber) {
		LicenseDataImpl.RequestImpl result = new LicenseDataImpl.RequestImpl();
		result.setLicenseNumber(licenseNumber);
		result.setProduct("DemoCalc");
		result.setNumberCopies(1);
		result.setUserLicensingModel(4);
		return result;
	}

	@Test
	public void listedUserReadsStatistics() throws Exception {
		assertEquals("admin", bean(admin, ManagementSupport.USERS, UserMgrMBean.class).getCurrentUser().getName());
		// A service with no client values; its lock must show in the statistics read through JMX.
		server.createLicensingService(null).lockLicense(floating("F1"), null);
		StatisticsMBean statistics = bean(admin, ManagementSupport.STATISTICS, StatisticsMBean.class);
		assertEquals(1, statistics.getRequestsSucceededCount(LicensingStatisticsModule.SCOPE_TODAY));
		assertEquals(1, statistics.getActiveLicenseSessionCount());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try {
			connect("admin", "wrong").close();
			fail();
		} catch (SecurityException e) {
			assertEquals("Wrong user name or password", e.getMessage());
		}
	}

	@Test
	public void managerRevokesALicenseSessionLockedOverRmiAndViewerIsRefused() throws Exception {
		// A real RMI client on the rmi module's port, so the lock goes over the network rather
		// than through a direct call.
		LicensingServiceProvider provider = LicensingServiceProviderFactory.getInstance()
		    .createProvider("localhost:" + LicenseServerTest.port("rmi"), null);
		try {
			com.jp.protection.pub.pro.lserver.LicensingService client = provider.createLicensingService(null);
			LicensingServiceResult lock = client.lockLicense(floating("F1"), null);
			LicenseSessionMgrMBean sessions = bean(admin, ManagementSupport.LICENSE_SESSIONS, LicenseSessionMgrMBean.class);
			assertArrayEquals(new String[] {lock.getTicket()}, sessions.getLicenseSessionIDs());
			LicenseSessionData data = (LicenseSessionData) sessions.getLicenseSessions().iterator().next();
			assertEquals("F1", data.getLicenseData().getLicenseNumber());
			assertEquals(1, data.getUseCount());
			try (JMXConnector viewer = connect("viewer", "viewer")) {
				bean(viewer, ManagementSupport.LICENSE_SESSIONS, LicenseSessionMgrMBean.class).revokeLicenseSession(lock.getTicket(), "no");
				fail();
			} catch (SecurityException e) {
				assertEquals("The user may not revoke license sessions", e.getMessage());
			}
			// Revoking with a message means the next confirm of that ticket returns this message.
			sessions.revokeLicenseSession(lock.getTicket(), "Revoked by the manager");
			assertEquals("Revoked by the manager", client.confirmLicenseLock(lock.getTicket(), null).getMessage());
			LicenseDataImpl.RequestImpl named = floating("N1");
			named.setUserLicensingModel(5);
			// A model 5 lock with a lock period of 30 cannot be revoked, so revokeLicenseSessions
			// throws an exception that names its ticket.
			named.setLockPeriod(30);
			String ticket = client.lockLicense(named, null).getTicket();
			try {
				sessions.revokeLicenseSessions(new String[] {ticket}, "no");
				fail();
			} catch (LicenseSessionMgrMBeanException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(ticket));
			}
		} finally {
			provider.release();
		}
	}

	@Test
	public void replacedAccessListConditionAppliesToTheNextRequest() throws Exception {
		AccessListMgrMBean acl = bean(admin, ManagementSupport.ACCESS_LISTS, AccessListMgrMBean.class);
		// The floating lock condition starts empty; after updateCondition it holds the one address
		// condition and is saved as acl/acl2.xml.
		assertTrue(acl.getCondition(AccessListMgrMBean.ACL_LOCK_LICENSE_FLOATING, false).getConditions().isEmpty());
		ComplexCondition deny = new ComplexCondition(false);
		deny.getConditions().add(new BasicCondition("ipAddress", null, BasicCondition.LIKE, null, "10.0.0.9*"));
		acl.updateCondition(deny, AccessListMgrMBean.ACL_LOCK_LICENSE_FLOATING, false);
		assertEquals(1, acl.getCondition(AccessListMgrMBean.ACL_LOCK_LICENSE_FLOATING, false).getConditions().size());
		assertTrue(new File(dir, "acl/acl2.xml").exists());
		// A rule added directly to the server's rules is returned by getCondition, so the bean
		// reads the server's current rules.
		server.getLicenseServerRules().getAccessListRule(AccessListMgrMBean.ACL_LEASE_LICENSE).getSecondGroup().getRules()
		    .add(new FallbackRule(new BasicCondition("userName", null, BasicCondition.EQUALS, null, "mallory")));
		assertEquals("mallory", ((BasicCondition) acl.getCondition(AccessListMgrMBean.ACL_LEASE_LICENSE, false).getConditions()
		    .get(0)).getValue());
		LicensingServiceResult refused = server.createLicensingService(Collections.singletonMap("ipAddress", "10.0.0.9"))
		    .lockLicense(floating("F1"), null);
		assertEquals("Access denied", refused.getMessage());
		assertEquals(1, server.createLicensingService(Collections.singletonMap("ipAddress", "10.0.0.1"))
		    .lockLicense(floating("F1"), null).getResult());
	}

	@Test
	public void managerAddsAndRemovesALauncherConfigKeptInTheJar() throws Exception {
		// A launcher config whose key in the map is product, edition, major and minor version
		// joined by dashes, here DemoCalc-Pro-1-0.
		ProtectionLauncherConfig config = new ProtectionLauncherConfig(new ProductInfo("DemoCalc", "Demo Calculator", "Pro", 1, 0),
		    new byte[] {1, 2}, LicenseReader.ALGORITHM_RSA);
		try (JMXConnector viewer = connect("viewer", "viewer")) {
			bean(viewer, ManagementSupport.LAUNCHERS, LauncherStorageMgrMBean.class).addLauncher(config);
			fail();
		} catch (SecurityException e) {
			// not a manager
		}
		LauncherStorageMgrMBean launchers = bean(admin, ManagementSupport.LAUNCHERS, LauncherStorageMgrMBean.class);
		launchers.addLauncher(config);
		assertArrayEquals(new String[] {"Demo Calculator"}, launchers.getLauncherNames());
		assertEquals(Collections.singletonMap("DemoCalc-Pro-1-0", "Demo Calculator"), launchers.getLauncherKeyMap());
		JarLauncherConfigStorage jar = new JarLauncherConfigStorage();
		ProtectionLauncherConfigReader plain = new ProtectionLauncherConfigReader();
		// The jar is read with encryption skipped, to check that the config was written to
		// launchers.jar and is gone after removal.
		plain.setSkipEncryption(true);
		jar.load(new File(dir, "launchers.jar"), plain);
		assertEquals("Pro", jar.getLauncherConfig("DemoCalc").getProductInfo().getEdition());
		assertTrue(launchers.canRemoveLauncher("DemoCalc-Pro-1-0"));
		launchers.removeLauncher("DemoCalc-Pro-1-0");
		assertEquals(0, launchers.getLauncherNames().length);
		jar.load(new File(dir, "launchers.jar"), plain);
		assertNull(jar.getLauncherConfig("DemoCalc"));
	}

	@Test
	public void listenerIsNotifiedWhenALicensesStatisticsChange() throws Exception {
		final LinkedBlockingQueue<Notification> received = new LinkedBlockingQueue<Notification>();
		// Listens on the statistics bean; a lock of F7 must send, within 10 seconds, a
		// notification whose message is the license number.
		admin.getMBeanServerConnection().addNotificationListener(new ObjectName(ManagementSupport.STATISTICS),
		    (notification, handback) -> received.add(notification), null, null);
		server.createLicensingService(null).lockLicense(floating("F7"), null);
		Notification notification = received.poll(10, TimeUnit.SECONDS);
		assertEquals(LicenseStatisticsNotification.TYPE, notification.getType());
		assertEquals("F7", notification.getMessage());
	}
}
