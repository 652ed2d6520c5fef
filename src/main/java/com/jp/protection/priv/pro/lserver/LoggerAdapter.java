/*
 * Forwards the protection logger's info, warning and error calls to log4j's info, warn and error
 * of the given logger.
 */
package com.jp.protection.priv.pro.lserver;

import com.jp.protection.utils.ProtectionLogger;

import org.apache.log4j.Logger;

/**
 * Protection logger that writes to a log4j logger of the license server.
 */
public class LoggerAdapter implements ProtectionLogger {
	protected LicenseServer server;
	protected Logger logger;

	public LoggerAdapter(LicenseServer server, Logger logger) {
		this.server = server;
		this.logger = logger;
	}

	public void info(String message) {
		logger.info(message);
	}

	public void warning(String message) {
		logger.warn(message);
	}

	public void error(Throwable e) {
		logger.error(e.getMessage(), e);
	}

	public void error(String message, Throwable e) {
		// A null message falls back to the exception's own message.
		logger.error(message != null ? message : e.getMessage(), e);
	}
}
