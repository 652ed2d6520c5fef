package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.License;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;
import com.jp.protection.pub.pro.ls.JarLauncherConfigStorage;
import com.jp.protection.pub.pro.ls.LicenseStorage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.Map;

/**
 * Server module of the launcher configurations of the products, kept in a jar file: they hold the keys that verify
 * the licenses of the license storage. The jar file is written again when a configuration is added or removed.
 */
public class LauncherStorageModule extends LicenseServerModule {
	protected String fileName = "launchers.jar";
	protected JarLauncherConfigStorage storage = new JarLauncherConfigStorage();

	@Override
	public boolean init(LicenseServer server, Map settings) {
		boolean result = super.init(server, settings);
		// A relative name resolves against the working directory. With no such file the storage
		// stays empty and init still succeeds.
		File file = new File(fileName);
		if (file.exists()) {
			ProtectionLauncherConfigReader reader = new ProtectionLauncherConfigReader();
			reader.setSkipEncryption(true);
			try {
				storage.load(file, reader);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return result;
	}

	/** Jar file of the launcher configurations. */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Collection getLauncherConfigs() {
		return storage.getLauncherConfigs();
	}

	/**
	 * Returns the launcher configuration of the entry's product, edition and version, or null.
	 * 
	 * @param exactMatch false to fall back to the product's configuration of another version or edition
	 */
	public ProtectionLauncherConfig getLauncherConfig(LicenseStorage.LicenseEntry entry, boolean exactMatch) {
		return storage.getLauncherConfig(entry, exactMatch);
	}

	/**
	 * Synchronized so that two changes never write the jar at once. The whole jar is written after
	 * each change; if saving throws IOException, the change stays in memory only.
	 */
	public synchronized void addLauncher(ProtectionLauncherConfig config) throws IOException {
		storage.addLauncherConfig(config);
		storage.save(new File(fileName));
	}

	public synchronized void removeLauncher(ProtectionLauncherConfig config) throws IOException {
		storage.getLauncherConfigs().remove(config);
		storage.save(new File(fileName));
	}

	/**
	 * Returns the license of the entry verified with the launcher configuration of its product, or null.
	 */
	public License getLicense(LicenseStorage.LicenseEntry entry) {
		// The configuration lookup without exact match decides whether a license reader is
		// created; with no configuration the result is null rather than an exception.
		return storage.getLauncherConfig(entry, false) != null ? storage.getLicenseReader(entry, false).getLicense(false) : null;
	}
}
