package com.jp.protection.priv.pro.lserver.mx;

import java.rmi.Remote;
import java.util.Collection;

/**
 * Management interface for the license sessions.
 */
public interface LicenseSessionMgrMBean extends Remote {
	
	/**
	 * Returns the data of all local license sessions as a collection.
	 * The elements of the collection are <b>LicenseSessionData</b> objects.
	 * @throws LicenseSessionMgrMBeanException 
	 * @return Collection the data of all license sessions
	 */
	public Collection getLicenseSessions() throws LicenseSessionMgrMBeanException;
	
	/**
	 * Returns all local license session ids.
	 * @throws LicenseSessionMgrMBeanException 
	 * @return String[] the ids of all license sessions
	 */
	public String[] getLicenseSessionIDs() throws LicenseSessionMgrMBeanException;
	
	/**
	 * Returns the readonly data of the session matching the specified session ID.
	 * @param sessionID String
	 * @return LicenseSessionData
	 */
	public LicenseSessionData getLicenseSessionData(String sessionID) 
														throws LicenseSessionMgrMBeanException;
	
	/**
	 * Removes a license session.
	 * @throws LicenseSessionMgrMBeanException 
	 * @param sessionID String
	 */
	public void revokeLicenseSession(String sessionID, String message) 
														throws LicenseSessionMgrMBeanException;
	
	/**
	 * Removes a set of license sessions matching the specified session IDs.
	 * This method will check all sessions prior to revoke one. If a session can't be revoked
	 * then no session is revoked.
	 * @param sessionIDs String[]
	 */
	public void revokeLicenseSessions(String[] sessionIDs, String message) 
														throws LicenseSessionMgrMBeanException;
}
