package com.jp.protection.priv.pro.lserver.mx;

/**
 * Thrown by the license session manager bean when a request cannot be carried out,
 * e.g. a license session that cannot be revoked yet.
 */
public class LicenseSessionMgrMBeanException extends Exception {
	public static final long serialVersionUID = 1L;
	
	/**
	 * The message is the reason the session manager gave for refusing to revoke a session.
	 */
	public LicenseSessionMgrMBeanException(String message) {
		super(message);
	}
}
