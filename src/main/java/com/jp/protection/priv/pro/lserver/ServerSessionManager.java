package com.jp.protection.priv.pro.lserver;

import java.util.Date;
import java.util.Map;

/**
 * Keeps the licensing services (service sessions) of the clients. A service expires when the client does not use
 * it within the service timeout; the licences it still holds are then unlocked.
 */
public class ServerSessionManager extends ServerContext {
	protected long serviceTimeout;

	/**
	 * @param serviceTimeout time in milliseconds after its last use when a service expires
	 */
	public ServerSessionManager(LicenseServer licensingServer, long serviceTimeout) {
		super(licensingServer);
		this.serviceTimeout = serviceTimeout;
	}

	public long getServiceTimeout() {
		return serviceTimeout;
	}

	public synchronized LicensingService createSession(Map<String, String> params) {
		LicensingService result = (LicensingService) newSession(params);
		// The session is added and the listeners are told while the lock is held.
		sessions.add(result);
		return result;
	}

	@Override
	protected LicenseBase newSession(Map attributes) {
		// Expiry is creation time plus the timeout, so a timeout of 60000 expires the service one
		// minute after it is created.
		return new LicensingService(this, generateSessionID(), attributes, new Date(System.currentTimeMillis() + serviceTimeout));
	}

	/** Removes the service after unlocking the licences it holds. */
	@Override
	public synchronized void removeSession(String id) {
		// removeExpiredSessions also reaches this, so expired services unlock their licences too.
		LicensingService service = (LicensingService) getSession(id);
		if (service != null) {
			// The licences are unlocked before the service leaves the list.
			service.unlockAll();
			super.removeSession(id);
		}
	}
}
