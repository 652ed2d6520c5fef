package com.jp.protection.priv.pro.lserver;

/**
 * Status of the license server.
 */
public enum ServerStatus {
	STARTING, READY, STOPPING, DOWN;

	/**
	 * This returns the constant's name, e.g. READY, so renaming a constant changes it.
	 */
	public String getName() {
		return name();
	}
}
