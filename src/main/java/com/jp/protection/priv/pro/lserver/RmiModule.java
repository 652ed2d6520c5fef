package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.lserver.rmi.RemoteLicensingServerImpl;

import java.rmi.registry.Registry;
import java.util.Map;

/**
 * Server module through which clients reach the licensing services over RMI: it creates the RMI registry on its port,
 * or joins the one of this process on that port, and binds the licensing server as "LicensingServer". With ssl the
 * registry and the remote objects use SSL sockets of the server's keystore (clients use RMISSLClientSocketFactory).
 */
public class RmiModule extends LicenseServerModule {
	static final String NAME = "LicensingServer";
	/**
	 * The standard RMI registry port, 1099, unless the settings set another.
	 */
	protected int port = Registry.REGISTRY_PORT;
	protected boolean ssl;
	protected RegistryBinding binding;
	protected RemoteLicensingServerImpl remoteServer;

	@Override
	public boolean init(LicenseServer server, Map settings) {
		boolean result = super.init(server, settings);
		try {
			binding = new RegistryBinding(port, ssl);
			// The remote objects use the registry's port and socket factories, so with ssl they
			// get the same SSL sockets.
			remoteServer = new RemoteLicensingServerImpl(server, port, binding.getClientSocketFactory(),
			    binding.getServerSocketFactory());
			binding.bind(NAME, remoteServer);
		} catch (Exception e) {
			// Undoes any partial setup before failing the module.
			release();
			throw new IllegalStateException("RMI on port " + port + ": " + e.getMessage(), e);
		}
		return result;
	}

	/** Port of the RMI registry and of the remote objects. */
	public void setPort(int port) {
		this.port = port;
	}

	/** Whether the registry and the remote objects use SSL sockets. */
	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}

	@Override
	public void release() {
		try {
			if (remoteServer != null) {
				remoteServer.release();
			}
			if (binding != null) {
				binding.release();
			}
		} catch (Exception e) {
			// Errors are logged, not thrown. The fields are cleared either way, so release can be
			// repeated.
			error(e);
		}
		remoteServer = null;
		binding = null;
	}
}
