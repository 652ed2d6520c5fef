package com.jp.protection.priv.pro.lserver;

import dev.util.HashedListStrategy;
import dev.util.collections.ContainerAdapter;
import dev.util.collections.HashedBoundList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * Keeps the sessions of the license server by session ID and tells its listeners about added, removed, updated
 * and expired sessions.
 */
public abstract class ServerContext {
	protected LicenseServer licensingServer;
	protected Vector<SessionManagerListener> listeners = new Vector<SessionManagerListener>();
	/**
	 * Sessions are keyed by session ID. Adding or removing one notifies the listeners through the
	 * adapter below.
	 */
	protected HashedBoundList sessions = new HashedBoundList(new ArrayList(), new HashedListStrategy() {
		public Object getKeyForObject(Object session) {
			return ((Session) session).getSessionID();
		}
	}, new ContainerAdapter() {
		public void elementAdded(Object session, Object source) {
			// Listeners are notified from a copy, so a listener may add or remove listeners while
			// it is being called.
			for (SessionManagerListener listener : new ArrayList<SessionManagerListener>(listeners)) {
				listener.sessionAdded(ServerContext.this, (Session) session);
			}
		}

		public void elementRemoved(Object session, Object source) {
			for (SessionManagerListener listener : new ArrayList<SessionManagerListener>(listeners)) {
				listener.sessionRemoved(ServerContext.this, (Session) session);
			}
		}
	});

	public ServerContext(LicenseServer licensingServer) {
		this.licensingServer = licensingServer;
	}

	public LicenseServer getLicensingServer() {
		return licensingServer;
	}

	/** Creates a session with a new ID; it is not added yet. */
	protected abstract LicenseBase newSession(Map attributes);

	public String generateSessionID() {
		return UUID.randomUUID().toString();
	}

	public synchronized LicenseBase getSession(String id) {
		return (LicenseBase) sessions.get(id);
	}

	/** Returns a copy of the list of sessions. */
	public synchronized List getSessions() {
		return new ArrayList(sessions);
	}

	/**
	 * An unknown ID is ignored.
	 */
	public synchronized void removeSession(String id) {
		LicenseBase session = getSession(id);
		if (session != null) {
			sessions.remove(session);
		}
	}

	/** Removes the sessions whose expiry date has passed and tells the listeners that they expired. */
	public synchronized void removeExpiredSessions() {
		// One time is used for the whole pass, so all sessions are judged against the same moment.
		Date now = new Date();
		// This iterates over a copy because removeSession changes the list.
		for (Object session : getSessions()) {
			if (((LicenseBase) session).isExpired(now)) {
				// The removal's sessionRemoved notification comes before sessionExpired.
				removeSession(((LicenseBase) session).getSessionID());
				for (SessionManagerListener listener : new ArrayList<SessionManagerListener>(listeners)) {
					listener.sessionExpired(this, (Session) session);
				}
			}
		}
	}

	/**
	 * This is not synchronized, so listeners run without the context's lock.
	 */
	public void notifySessionUpdated(LicenseBase session, int updateType) {
		for (SessionManagerListener listener : new ArrayList<SessionManagerListener>(listeners)) {
			listener.sessionUpdated(this, session, updateType);
		}
	}

	public void addSessionManagerListener(SessionManagerListener listener) {
		// A listener is added at most once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeSessionManagerListener(SessionManagerListener listener) {
		listeners.remove(listener);
	}

	/** Forgets all sessions and listeners. */
	public synchronized void release() {
		listeners.clear();
		sessions.clear();
	}
}
