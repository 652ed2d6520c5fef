package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.priv.pro.lserver.LicenseServer;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.ls.LicenseStorage.LicenseEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LauncherStorageMgr implements LauncherStorageMgrMBean {
	/** The license server. */
	protected LicenseServer fLicensingServer;
	
	/**
	 * LauncherStorageMgr constructor.
	 * @param licenseServer LicenseServer
	 */
	public LauncherStorageMgr(LicenseServer licenseServer) {
		fLicensingServer= licenseServer;
	}
	
	/**
	 * Add a launcher configuration to this storage.
	 * @param config ProtectionLauncherConfig
	 */
	public void addLauncher(ProtectionLauncherConfig config) throws IOException {
		// Permissions are checked before any change. The read methods here do no check.
		UserMgr.checkManagerPermissions();
		fLicensingServer.getLauncherStorageModule().addLauncher(config);
	}
	
	/**
	 * Returns the launcher configuration stored in this storage which matches the specified entry.
	 * @param entry LicenseEntry
	 * @return ProtectionLauncherConfig
	 */
	public ProtectionLauncherConfig getLauncher(LicenseEntry entry, boolean grantSide) {
		return fLicensingServer.getLauncherStorageModule().getLauncherConfig(
					entry, grantSide);
	}
	
	/**
	 * Returns the key of the launcher configuration which matches the specified entry,
	 * or <code>null</code> if there is none.
	 * @param entry LicenseEntry
	 * @return String
	 */
	public String getLauncherKey(LicenseEntry entry, boolean grantSide) {
		ProtectionLauncherConfig cfg= getLauncher(entry, grantSide);
		// This gives null when no configuration matches the entry.
		return (cfg != null)? getLauncherKey(cfg): null;
	}
	
	/**
	 * Builds the key for a ProtectionLauncherConfig.
	 * @param cfg ProtectionLauncherConfig
	 * @return String
	 */
	protected String getLauncherKey(ProtectionLauncherConfig cfg) {
		ProductInfo pInfo= cfg.getProductInfo();
		// ID P, edition Pro and version 2.1 give "P-Pro-2-1". Configurations that differ in
		// nothing else share a key.
		return pInfo.getID() + "-" + pInfo.getEdition()
				+ "-" + pInfo.getMajorVersion() + "-" 
				+ pInfo.getMinorVersion();
	}
	
	/**
	 * Returns the names of the application for which configuration is stored here.
	 * @return String[]
	 */
	public String[] getLauncherNames() {
		Collection configs= fLicensingServer.getLauncherStorageModule().getLauncherConfigs();
		String[] names= new String[configs.size()];
		int i= 0;
		for (Iterator it= configs.iterator(); it.hasNext(); ) {
			ProductInfo pInfo= ((ProtectionLauncherConfig) it.next()).getProductInfo();
			// Names follow the collection's iteration order, and duplicates are kept.
			names[i++]= pInfo.getName();
		}
		return names;
	}
	
	/**
	 * Can the lanucher confifg for the specified key be removed?
	 * @param key String
	 * @return boolean
	 */
	public boolean canRemoveLauncher(String key) {
		// A launcher is removable only when no entry uses it on the grant side or the other side.
		// With no entries it is removable.
		boolean remove= true;
		Collection entries= new ArrayList(fLicensingServer.getLicenseStorageModule().
								getLicenseStorage().getLicenseEntries("\\", true));
		for (Iterator it= entries.iterator(); it.hasNext(); ) {
			LicenseEntry entry= (LicenseEntry) it.next();
			ProtectionLauncherConfig cfg= getLauncher(entry, true);
			if (cfg != null && getLauncherKey(cfg).equals(key)) {
				remove= false;	//	config used in one entry, can't remove
				break;
			}
			cfg= getLauncher(entry, false);
			if (cfg != null && getLauncherKey(cfg).equals(key)) {
				remove= false;	//	config used in one entry, can't remove
				break;
			}
		}
		return remove;
	}
	
	/**
	 * Remove the lanucher confifg for the specified key from this store.
	 * @param key String the configurations key
	 */
	public void removeLauncher(String key) throws IOException {
		UserMgr.checkManagerPermissions();
		//	remove the first config matching the key
		for (Iterator it= fLicensingServer.getLauncherStorageModule().getLauncherConfigs().
								iterator(); it.hasNext(); ) {
			ProtectionLauncherConfig cfg= (ProtectionLauncherConfig) it.next();
			// Only the first configuration with the key is removed, and iteration stops right
			// after the removal.
			if (getLauncherKey(cfg).equals(key)) {
				fLicensingServer.getLauncherStorageModule().removeLauncher(cfg);
				break;
			}
		}
	}
	
	/**
	 * Returns a map that maps the launchers key to its name.
	 * @return Map map&lt;String, String&gt;
	 */
	public Map<String, String> getLauncherKeyMap() {
		Map keys= new HashMap(); //launcher key -> product name
		for (Iterator it= fLicensingServer.getLauncherStorageModule().getLauncherConfigs()
											.iterator(); it.hasNext(); ) {
			ProtectionLauncherConfig cfg= (ProtectionLauncherConfig) it.next();
			// When configurations share a key, only the last name is kept.
			keys.put(getLauncherKey(cfg), cfg.getProductInfo().getName());
		}
		return keys;
	}
}
