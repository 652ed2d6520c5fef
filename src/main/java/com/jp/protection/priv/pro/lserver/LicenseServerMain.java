package com.jp.protection.priv.pro.lserver;

/**
 * Starts the license server with the configuration file of the working folder.
 */
public class LicenseServerMain {
	public static void main(String[] args) {
		final LicenseServer server = new LicenseServer(ServerMode.Normal);
		if (!server.init()) {
			System.err.println("The licensing server did not start"
			    + (server.getDisabledReason() != null ? ": " + server.getDisabledReason() : "."));
			// Releases the modules that did start before exiting with status 1.
			server.release();
			System.exit(1);
		}
		// The server is released when the JVM shuts down.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.release();
			}
		});
	}
}
