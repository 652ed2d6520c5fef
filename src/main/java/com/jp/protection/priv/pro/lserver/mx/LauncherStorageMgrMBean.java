package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.ls.LicenseStorage.LicenseEntry;

import java.io.IOException;
import java.util.Map;

public interface LauncherStorageMgrMBean {
	/**
	 * Add a launcher configuration to this storage.
	 * @param config ProtectionLauncherConfig
	 */
	public void addLauncher(ProtectionLauncherConfig config) throws IOException;
	
	/**
	 * Returns the launcher configuration stored in this storage which matches the specified entry.
	 * @param entry LicenseEntry
	 * @return ProtectionLauncherConfig
	 */
	public ProtectionLauncherConfig getLauncher(LicenseEntry entry, boolean grantSide);
	
	/**
	 * Returns the key of the launcher configuration which matches the specified entry.
	 * @param entry LicenseEntry
	 * @return String
	 */
	public String getLauncherKey(LicenseEntry entry, boolean grantSide);
	
	/**
	 * Can the lanucher confifg for the specified key be removed?
	 * @param key String
	 * @return boolean
	 */
	public boolean canRemoveLauncher(String key);
	
	/**
	 * Remove the lanucher confifg for the specified key from this store.
	 * @param key String the configurations key
	 */
	public void removeLauncher(String key) throws IOException;
	
	/**
	 * Returns a map that maps the launchers key to its name.
	 * @return Map map&lt;String, String&gt;
	 */
	public Map<String, String> getLauncherKeyMap();
	
	/**
	 * Returns the names of the application for which configuration is stored here.
	 * @return String[]
	 */
	public String[] getLauncherNames();
}
