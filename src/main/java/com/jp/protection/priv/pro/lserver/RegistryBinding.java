package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.lserver.rmi.RMISSLClientSocketFactory;

import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

import javax.rmi.ssl.SslRMIServerSocketFactory;

/**
 * A remote object of the server bound under a name in the RMI registry on a port: the registry is created, or the
 * one of this process on that port is joined. With ssl the registry uses SSL sockets of the server's keystore
 * (clients use RMISSLClientSocketFactory); the remote objects are exported with the same socket factories.
 */
public class RegistryBinding {
	protected RMIClientSocketFactory clientSocketFactory;
	protected RMIServerSocketFactory serverSocketFactory;
	protected Registry registry;
	protected boolean ownRegistry;
	protected String name;

	public RegistryBinding(int port, boolean ssl) throws Exception {
		// Without ssl both factories stay null, so RMI uses its default plain sockets.
		if (ssl) {
			clientSocketFactory = new RMISSLClientSocketFactory();
			serverSocketFactory = new SslRMIServerSocketFactory(LicenseServer.createSSLContext(), null, null, false);
		}
		try {
			// An ExportException means the port is already taken, such as by a registry of this
			// process, which is then joined instead.
			registry = LocateRegistry.createRegistry(port, clientSocketFactory, serverSocketFactory);
			ownRegistry = true;
		} catch (ExportException e) {
			// A null host is the local host. ownRegistry stays false, so release only unbinds the
			// name.
			registry = LocateRegistry.getRegistry(null, port, clientSocketFactory);
		}
	}

	/** The client socket factory of the registry, null for plain sockets. */
	public RMIClientSocketFactory getClientSocketFactory() {
		return clientSocketFactory;
	}

	/** The server socket factory of the registry, null for plain sockets. */
	public RMIServerSocketFactory getServerSocketFactory() {
		return serverSocketFactory;
	}

	public void bind(String name, Remote object) throws RemoteException {
		this.name = name;
		// rebind replaces any object already bound under the name.
		registry.rebind(name, object);
	}

	/** Unbinds the object, and unexports the registry if it was created here. */
	public void release() throws RemoteException {
		try {
			if (ownRegistry) {
				// A forced unexport drops the registry even with calls in progress, and its
				// bindings go with it.
				UnicastRemoteObject.unexportObject(registry, true);
			} else if (name != null) {
				registry.unbind(name);
			}
		} catch (NoSuchObjectException | NotBoundException e) {
			// released already
		}
		// Reset so that a second release does nothing.
		ownRegistry = false;
		name = null;
	}
}
