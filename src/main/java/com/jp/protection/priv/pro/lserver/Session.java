package com.jp.protection.priv.pro.lserver;

import java.util.Map;

/**
 * Session kept by a server context.
 */
public interface Session {
	/**
	 * The ID is the key under which a server context keeps the session.
	 */
	String getSessionID();

	/** Attributes of the session: request attributes such as the client's address. */
	Map getAttributes();
}
