package com.jp.protection.priv.pro.lserver;

import java.util.HashMap;

/**
 * Thread that runs while the license server runs: it removes the licensing services that expired, reads the license
 * storage again, runs the pre-process rule 5 and checks the server's license again every hour.
 */
public class ServerThread extends Thread {
	/** Time in milliseconds between two runs. */
	static final long PERIOD = 10000;
	/** Time in milliseconds between two license checks. */
	static final long LICENSE_CHECK_PERIOD = 3600000;
	protected LicenseServer server;

	public ServerThread(LicenseServer server) {
		super("LicenseServer");
		this.server = server;
	}

	public void run() {
		// The first license check comes one LICENSE_CHECK_PERIOD after the start, an hour in, not
		// at once.
		long licenseCheckTime = System.currentTimeMillis();
		try {
			while (LicenseServer.isRunning(server)) {
				sleep(PERIOD);
				try {
					// This is checked again after the sleep, so no work is done once the server
					// has stopped.
					if (LicenseServer.isRunning(server)) {
						server.getServerSessionManager().removeExpiredSessions();
						server.getLicenseStorageModule().licenseStorage.load();
						server.runPreProcess(5, new HashMap<String, String>());
						if (System.currentTimeMillis() - licenseCheckTime >= LICENSE_CHECK_PERIOD) {
							LicenseServer.getSecretStorage(server).checkLicense(false);
							licenseCheckTime = System.currentTimeMillis();
						}
					}
				} catch (RuntimeException e) {
					server.getLogger().error(e);
				}
			}
		} catch (InterruptedException e) {
			// stop
		} finally {
			// This clears the server's thread on every exit, including after an interrupt.
			LicenseServer.setThread(server, null);
		}
	}
}
