package com.jp.protection.priv.pro.lserver;

/**
 * Creates the server modules.
 */
public class ModuleFactory {
	/** Guard flag; stays false. */
	public static boolean enabled;
	/** Guard flag; stays false. */
	public static boolean active;
}
