package com.jp.protection.priv.pro.lserver;

import java.util.Map;

/**
 * Module of the license server, created from a module descriptor of the server configuration.
 */
public interface ServerModule {
	/**
	 * Initializes the module.
	 * 
	 * @param server the license server
	 * @param attributes the attributes of the module descriptor
	 * @return true if the module is ready to run
	 */
	boolean init(LicenseServer server, Map attributes);

	/** Called when the server is ready. */
	void ready();

	/** Called before the modules are released. */
	void preRelease();

	/** Releases the module. */
	void release();
}
