package com.jp.protection.priv.pro.lserver;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the sessions of the license server: an ID, the request attributes, a creation date and an expiry date.
 */
public class LicenseBase implements Session {
	protected ServerContext serverContext;
	protected String sessionID;
	protected Map attributes;
	protected Date creationDate = new Date();
	protected Date expiryDate;

	/**
	 * @param expiryDate the date after which the session expires, null if it does not
	 */
	public LicenseBase(ServerContext serverContext, String id, Map<String, String> params, Date expiryDate) {
		this.serverContext = serverContext;
		this.sessionID = id;
		// The parameters are copied, so later changes to the caller's map do not reach the
		// session; null gives an empty map.
		this.attributes = params != null ? new HashMap(params) : new HashMap();
		this.expiryDate = expiryDate;
	}

	public String getSessionID() {
		return sessionID;
	}

	public Map getAttributes() {
		return attributes;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public boolean isExpired(Date date) {
		// A date equal to expiryDate already counts as expired; null never expires.
		return expiryDate != null && !date.before(expiryDate);
	}
}
