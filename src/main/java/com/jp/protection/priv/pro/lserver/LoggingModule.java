/*
 * During init, after the base module's init, configures log4j from configFile when it is set;
 * without it the log4j configuration is left as it is.
 */
package com.jp.protection.priv.pro.lserver;

import java.io.File;
import java.util.Map;

import org.apache.log4j.PropertyConfigurator;

/**
 * Server module that configures log4j from its configuration file.
 */
public class LoggingModule extends LicenseServerModule {
	protected String configFile;
	protected boolean verbose;

	@Override
	public boolean init(LicenseServer server, Map settings) {
		boolean result = super.init(server, settings);
		if (configFile != null) {
			// An unreadable file throws IllegalArgumentException with its absolute path before
			// log4j is configured, so init does not return.
			if (!new File(configFile).canRead()) {
				throw new IllegalArgumentException("Cannot read the log configuration " + new File(configFile).getAbsolutePath());
			}
			PropertyConfigurator.configure(configFile);
		}
		return result;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	public boolean isVerbose() {
		return verbose;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
}
