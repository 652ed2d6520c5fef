package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.priv.pro.lserver.LicenseBase;
import com.jp.protection.priv.pro.lserver.LicenseServer;
import com.jp.protection.priv.pro.lserver.LicenseSession;
import com.jp.protection.priv.pro.lserver.ServerContext;
import com.jp.protection.priv.pro.lserver.SessionManagerListener;
import com.jp.protection.pub.pro.lserver.LicenseData;

import dev.kit.appshell.mconsole.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class implments the <code>LicenseSessionMgrMBean</code> interface. The constructor of
 * this object registers it as a listener at the license session manager.
 */
public class LicenseSessionMgr implements LicenseSessionMgrMBean, SessionManagerListener {
	
	/** The license server. */
	protected LicenseServer fLicensingServer;
	
	/**
	 * LicenseSessionMgr constructor.
	 * @param licenseServer LicenseServer
	 */
	public LicenseSessionMgr(LicenseServer licenseServer) {
		fLicensingServer= licenseServer;
		fLicensingServer.getLicenseSessionManager().addSessionManagerListener(this);
	}
	
	/**
	 * Returns the data of all local license sessions as a collection.
	 * The elements of the collection are <b>LicenseSessionData</b> objects.
	 * @return Collection the data of all license sessions
	 */
	public Collection getLicenseSessions() {
		Collection sessions= new ArrayList();
		List lsession= fLicensingServer.getLicenseSessionManager().getSessions();
		for (Iterator it= lsession.iterator(); it.hasNext(); ) {
			LicenseSession session= (LicenseSession) it.next();
			sessions.add(createLicenseSessionData(session));
		}
		return sessions;
	}
	
	/**
	 * Creates a new session data object.
	 * @param session LicenseSession
	 * @return LicenseSessionData
	 */
	public static LicenseSessionData createLicenseSessionData(LicenseSession session) {
		return new LicenseSessionData(session.getCreationDate(), session.isPersistent(), 
										(LicenseData) session.getLicenseData().clone(), 
										session.isLicenseRevoke(), session.getUseCount(), 
										new HashMap(session.getAttributes()), 
										session.getSessionID(),
										session.getCheckoutDate());
	}
	
	/**
	 * Returns all local license session ids.
	 * @return String[] the ids of all license sessions
	 */
	public String[] getLicenseSessionIDs() {
		List lsession= fLicensingServer.getLicenseSessionManager().getSessions();
		String[] sessions= new String[lsession.size()];
		int i= 0;
		for (Iterator it= lsession.iterator(); it.hasNext(); ) {
			LicenseSession session= (LicenseSession) it.next();
			sessions[i++]= session.getSessionID();
		}
		return sessions;
	}
	
	/**
	 * Returns the data of the session matching the specified session ID.
	 * @param sessionID String
	 * @return LicenseSessionData
	 */
	public LicenseSessionData getLicenseSessionData(String sessionID) {
		LicenseSession session= (LicenseSession) fLicensingServer.getLicenseSessionManager().getSession(sessionID);
		return (session != null)? createLicenseSessionData(session): null; 
	}
	
	/** Message to use in a security exception if not permitted to use this method. */
	private static final String securityMessage;
	
	static {
		securityMessage= 
			decode("Ot\u0012\u001f<hy\u0005\u001f$zeWQ&o<\u0005Z?tw\u0012\u001f%r\u007f\u0012Q:~<\u0004Z:hu\u0018Q:"); // The user may not revoke license sessions
	}
	
	/**
	 * Restores an encoded string constant.
	 * @param encoded String
	 * @return String
	 */
	private static String decode(String encoded) {
		char[] chars= encoded.toCharArray();
		for (int i= 0; i < chars.length; ++i) {
			int mask;
			switch (i % 5) {
				case 0: mask= 27; break;
				case 1: mask= 28; break;
				case 2: mask= 119; break;
				case 3: mask= 63; break;
				default: mask= 73; break;
			}
			chars[i]= (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Checks the permissions, only users with role 1 or 2 are permitted.
	 */
	protected void checkUserPermissions() {
		User u= UserMgr.getCurrentUserStatic();
		if (u.getRole() == 1 ||
				u.getRole() == 2)
			return;
		throw new SecurityException(securityMessage);
	}
	
	/**
	 * Removes a license session matching the specified session ID.
	 * @throws LicenseSessionMgrMBeanException 
	 * @param sessionID String
	 */
	public void revokeLicenseSession(String sessionID, String message) 
														throws LicenseSessionMgrMBeanException {
		checkUserPermissions();
		String rCheck= fLicensingServer.getLicenseSessionManager().checkRevokeSession(sessionID);
		if (rCheck != null)
			throw new LicenseSessionMgrMBeanException(rCheck);
		fLicensingServer.getLicenseSessionManager().revokeLicenseSession(sessionID, message, true);
	}
	
	/**
	 * Removes a set of license sessions matching the specified session IDs.
	 * This method will check all sessions prior to revoke one. If a session can't be revoked
	 * then no session is revoked.
	 * @param sessionIDs String[]
	 */
	public void revokeLicenseSessions(String[] sessionIDs, String message) 
														throws LicenseSessionMgrMBeanException {
		checkUserPermissions();
		for (int i= 0; i < sessionIDs.length; ++i) {
			String rCheck= fLicensingServer.getLicenseSessionManager().checkRevokeSession(sessionIDs[i]);
			if (rCheck != null)
				throw new LicenseSessionMgrMBeanException(rCheck);
		}
		for (int i= 0; i < sessionIDs.length; ++i) {
			fLicensingServer.getLicenseSessionManager().revokeLicenseSession(sessionIDs[i], message, true);
		}
	}
	
	/**
	 * Called when a new session was added.
	 * @param context ServerContext
	 * @param session LicenseBase
	 */
	public void sessionAdded(ServerContext context, LicenseBase session) {
		//not in use here
	}
	
	/**
	 * Called when a session was removed.
	 * @param context ServerContext
	 * @param session LicenseBase
	 */
	public void sessionRemoved(ServerContext context, LicenseBase session) {
		//not in use here
	}
	
	/**
	 * Called when a session was updated.
	 * @param context ServerContext
	 * @param session LicenseBase
	 * @param updateType int
	 */
	public void sessionUpdated(ServerContext context, LicenseBase session, int updateType) {
		//not in use here
	}
	
	/**
	 * Called when a session has expired.
	 * @param context ServerContext
	 * @param session LicenseBase
	 */
	public void sessionExpired(ServerContext context, LicenseBase session) {
		//not in use here
	}
}
