package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.lserver.rmi.RMISSLClientSocketFactory;
import com.jp.protection.pub.pro.lserver.rmi.RemoteLicensingServerImpl;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;

import javax.rmi.ssl.SslRMIServerSocketFactory;

/**
 * Server module through which clients reach the licensing services over RMI: it creates the RMI registry on its port,
 * or joins the one of this process on that port, and binds the licensing server as "LicensingServer". With ssl the
 * registry and the remote objects use SSL sockets of the server's keystore (clients use RMISSLClientSocketFactory).
 */
public class RmiModule extends LicenseServerModule {
	static final String NAME = "LicensingServer";
	protected int port = Registry.REGISTRY_PORT;
	protected boolean ssl;
	protected Registry registry;
	protected boolean ownRegistry;
	protected RemoteLicensingServerImpl remoteServer;

	@Override
	public boolean init(LicenseServer server, Map settings) {
		boolean result = super.init(server, settings);
		try {
			RMIClientSocketFactory csf = null;
			RMIServerSocketFactory ssf = null;
			if (ssl) {
				csf = new RMISSLClientSocketFactory();
				ssf = new SslRMIServerSocketFactory(LicenseServer.createSSLContext(), null, null, false);
			}
			try {
				registry = LocateRegistry.createRegistry(port, csf, ssf);
				ownRegistry = true;
			} catch (ExportException e) {
				registry = LocateRegistry.getRegistry(null, port, csf);
			}
			remoteServer = new RemoteLicensingServerImpl(server, port, csf, ssf);
			registry.rebind(NAME, remoteServer);
		} catch (Exception e) {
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
				if (!ownRegistry) {
					registry.unbind(NAME);
				}
			}
			if (ownRegistry) {
				UnicastRemoteObject.unexportObject(registry, true);
			}
		} catch (NoSuchObjectException e) {
			// released already
		} catch (Exception e) {
			error(e);
		}
		remoteServer = null;
		ownRegistry = false;
	}
}
