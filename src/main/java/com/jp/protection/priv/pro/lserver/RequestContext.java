package com.jp.protection.priv.pro.lserver;

/**
 * Context of the requests of one client: whether the access lists deny it.
 */
public interface RequestContext {
	/**
	 * Set from the access lists; true denies the client's requests.
	 */
	void setAccessDenied(boolean accessDenied);
}
