package com.jp.protection.priv.pro.lserver;

/**
 * Listener of the sessions of a server context.
 */
public interface SessionManagerListener {
	/**
	 * Every method does nothing by default, so a listener overrides only what it needs.
	 */
	default void sessionAdded(ServerContext context, Session session) {
	}

	default void sessionRemoved(ServerContext context, Session session) {
	}

	/**
	 * @param updateType the LicenseSessionManager.UPDATE_TYPE_* flags of the update
	 */
	default void sessionUpdated(ServerContext context, Session session, int updateType) {
	}

	default void sessionExpired(ServerContext context, Session session) {
	}
}
