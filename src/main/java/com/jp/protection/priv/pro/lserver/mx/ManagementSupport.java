package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.priv.pro.lserver.LicenseServer;
import com.jp.protection.priv.pro.lserver.LicenseServerModule;
import com.jp.protection.priv.pro.lserver.RegistryBinding;
import com.jp.protection.priv.pro.lserver.jmx.JMXStatistics;

import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.management.remote.rmi.RMIJRMPServerImpl;
import javax.security.auth.Subject;

/**
 * Server module of the remote management of the license server: an MBean server with the management beans under the
 * object names below. When the server's license allows remote management, a JMX RMI connector serves it on SSL
 * sockets of the server's keystore: its stub is bound as "jmxrmi" in the RMI registry on the module's port (created,
 * or the one of this process on that port), so a console connects to
 * <code>service:jmx:rmi:///jndi/rmi://host:port/jmxrmi</code> with the client socket factory RMISSLClientSocketFactory
 * (JNDI property <code>com.sun.jndi.rmi.factory.socket</code>) and the credentials <code>{user, password}</code>.
 * The server's authenticator checks them; the bean calls run as that user (see UserMgr).
 */
public class ManagementSupport extends LicenseServerModule {
	public static final String DOMAIN = "com.jp.protection.lserver";
	/** StatisticsMBean, with notifications of changed license statistics. */
	public static final String STATISTICS = DOMAIN + ":type=Statistics";
	/** LicenseSessionMgrMBean. */
	public static final String LICENSE_SESSIONS = DOMAIN + ":type=LicenseSessionMgr";
	/** AccessListMgrMBean. */
	public static final String ACCESS_LISTS = DOMAIN + ":type=AccessListMgr";
	/** LauncherStorageMgrMBean. */
	public static final String LAUNCHERS = DOMAIN + ":type=LauncherStorageMgr";
	/** UserMgrMBean. */
	public static final String USERS = DOMAIN + ":type=UserMgr";
	/** Name of the connector in the RMI registry. */
	public static final String CONNECTOR_NAME = "jmxrmi";
	/**
	 * Used when setPort is not called, both for the RMI registry and for the connector's exported
	 * objects.
	 */
	protected int port = 9999;
	protected MBeanServer mbeanServer;
	protected RegistryBinding binding;
	protected RMIConnectorServer connectorServer;

	@Override
	public boolean init(LicenseServer server, Map settings) {
		boolean result = super.init(server, settings);
		// This is a new MBean server owned by the module. The connector serves only the beans
		// registered here.
		mbeanServer = MBeanServerFactory.newMBeanServer();
		try {
			mbeanServer.registerMBean(new JMXStatistics(server), new ObjectName(STATISTICS));
			mbeanServer.registerMBean(new LicenseSessionMgr(server), new ObjectName(LICENSE_SESSIONS));
			mbeanServer.registerMBean(new AccessListMgr(server), new ObjectName(ACCESS_LISTS));
			mbeanServer.registerMBean(new LauncherStorageMgr(server), new ObjectName(LAUNCHERS));
			mbeanServer.registerMBean(new UserMgr(), new ObjectName(USERS));
		} catch (Exception e) {
			// Any failed registration, such as an object name already taken, aborts init with this
			// exception.
			throw new IllegalStateException(e);
		}
		return result;
	}

	/** Port of the RMI registry and of the connector's remote objects. */
	public void setPort(int port) {
		this.port = port;
	}

	/** Starts the connector when the server's license allows remote management. */
	@Override
	public void ready() {
		if (!server.isRemoteManagementEnabled()) {
			server.getLogger().info("Remote management is not enabled by the license");
			return;
		}
		try {
			binding = new RegistryBinding(port, true);
			Map<String, Object> env = new HashMap<String, Object>();
			env.put(RMIConnectorServer.RMI_CLIENT_SOCKET_FACTORY_ATTRIBUTE, binding.getClientSocketFactory());
			env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, binding.getServerSocketFactory());
			// Credentials other than a two-element String array are refused before the server sees
			// them.
			env.put(JMXConnectorServer.AUTHENTICATOR, new JMXAuthenticator() {
				public Subject authenticate(Object credentials) {
					if (!(credentials instanceof String[]) || ((String[]) credentials).length != 2) {
						throw new SecurityException("The credentials are the user name and the password");
					}
					String[] user = (String[]) credentials;
					// The server checks the pair joined as "user:password". The subject it returns
					// carries the name and role that UserMgr reads during bean calls.
					return server.authenticate(user[0] + ":" + user[1], "password");
				}
			});
			// The connector's remote objects use the same port and SSL socket factories as the
			// registry.
			RMIJRMPServerImpl rmiServer = new RMIJRMPServerImpl(port, binding.getClientSocketFactory(),
			    binding.getServerSocketFactory(), env);
			connectorServer = new RMIConnectorServer(new JMXServiceURL("rmi", null, port), env, rmiServer, mbeanServer);
			connectorServer.start();
			// The stub is bound only after the connector has started, so a client that finds it in
			// the registry can connect.
			binding.bind(CONNECTOR_NAME, rmiServer.toStub());
			server.getLogger().info("Remote management on port " + port);
		} catch (Exception e) {
			error(e);
			// Undoes a half-built connector or binding. The module then runs without remote
			// management.
			release();
		}
	}

	@Override
	public void release() {
		try {
			if (connectorServer != null) {
				connectorServer.stop();
			}
			if (binding != null) {
				binding.release();
			}
		} catch (Exception e) {
			error(e);
		}
		// Cleared even when stopping failed, so a second release does nothing.
		connectorServer = null;
		binding = null;
	}
}
