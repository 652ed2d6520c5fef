package com.jp.protection.priv.pro.lserver;

/**
 * Creates the server modules.
 */
public class ModuleFactory {
	/** Guard flag; stays false. */
	public static boolean enabled;
	/** Guard flag; stays false. */
	public static boolean active;

	/**
	 * Creates a server module of the class through its no-argument constructor.
	 */
	public static ServerModule createNewInstance(String className) throws Exception {
		// The class must be a ServerModule with a no-argument constructor; otherwise a reflection
		// exception or ClassCastException is thrown.
		return (ServerModule) Class.forName(className).getDeclaredConstructor().newInstance();
	}
}
