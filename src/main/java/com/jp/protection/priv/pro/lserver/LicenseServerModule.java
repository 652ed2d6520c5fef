/*
 * Gives each server module its server reference and applies its settings. init matches every
 * setting name to a writable bean property of the concrete class and calls its setter with the
 * value converted by toValue.
 */
package com.jp.protection.priv.pro.lserver;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Base of the server modules: keeps the server and sets the module's bean properties from the attributes
 * of its module descriptor.
 */
public abstract class LicenseServerModule implements ServerModule {
	protected LicenseServer server;

	public boolean init(LicenseServer server, Map settings) {
		this.server = server;
		if (settings != null) {
			try {
				for (PropertyDescriptor property : Introspector.getBeanInfo(getClass()).getPropertyDescriptors()) {
					Object value = settings.get(property.getName());
					Method setter = property.getWriteMethod();
					if (value != null && setter != null) {
						// For example, the setting serviceTimeout="30000" calls
						// CoreModule.setServiceTimeout(30000L).
						setter.invoke(this, toValue((String) value, property.getPropertyType()));
					}
				}
			} catch (Exception e) {
				// A non-String value, a failed conversion or a failing setter becomes an
				// IllegalArgumentException naming the module class.
				throw new IllegalArgumentException(getClass().getName(), e);
			}
		}
		return true;
	}

	private static Object toValue(String value, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(value);
		}
		if (type == long.class || type == Long.class) {
			return Long.valueOf(value);
		}
		if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(value);
		}
		// Types other than int, long and boolean get the String unchanged.
		return value;
	}

	public void ready() {
	}

	public void preRelease() {
	}

	public void release() {
	}

	/** Logs the message when the server logs verbosely. */
	protected void debug(String message) {
		// server is set only by init, so debug and error need init first.
		if (server.isVerboseLogging()) {
			server.getLogger().info(message);
		}
	}

	protected void error(Throwable e) {
		server.getLogger().error(e);
	}
}
