package com.jp.protection.priv.pro.lserver;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

/**
 * Server module that creates the rules, the license session manager and the service session manager.
 */
public class CoreModule extends LicenseServerModule {
	protected long serviceTimeout = 60000;
	protected String accessListFolder = "acl";

	@Override
	public boolean init(LicenseServer server, Map settings) {
		boolean result = super.init(server, settings);
		try {
			// The server accepts the rules and each session manager only once, so a second init
			// throws IllegalStateException. A relative folder resolves against the working
			// directory.
			server.setLicensingServerRules(new LicenseServerRules(new File(accessListFolder)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.setLicenseSessionManager(new LicenseSessionManager(server));
		server.setServerSessionManager(new ServerSessionManager(server, serviceTimeout));
		return result;
	}

	/** Time in milliseconds after its last use when a licensing service expires. */
	public void setServiceTimeout(long serviceTimeout) {
		// Only a value set before init reaches the session manager.
		this.serviceTimeout = serviceTimeout;
	}

	/** Folder of the access list files. */
	public void setAccessListFolder(String accessListFolder) {
		this.accessListFolder = accessListFolder;
	}
}
