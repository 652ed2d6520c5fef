package com.jp.protection.priv.pro.lserver;

import dev.util.rule.ValueResolver;

import java.util.Map;

/**
 * Values for the rules of a request to the license server: the request attributes (such as ipAddress), the
 * licensing service of the request, and the error of a failed request.
 */
public class RuleContext implements ValueResolver {
	protected LicenseServer server;
	protected Map<String, String> params;
	protected LicensingService licensingService;
	protected String error;
	protected Throwable exception;

	/**
	 * params may be null; getValue then returns null for every name.
	 */
	public RuleContext(LicenseServer server, Map<String, String> params) {
		this.server = server;
		this.params = params;
	}

	/**
	 * The context of a served request, with error set if it failed.
	 */
	public RuleContext(LicenseServer server, Map<String, String> params, LicensingService licensingService, String error) {
		this(server, params);
		this.licensingService = licensingService;
		this.error = error;
	}

	/**
	 * The context of a request that threw.
	 */
	public RuleContext(LicenseServer server, Map<String, String> params, Throwable exception) {
		this(server, params);
		this.exception = exception;
	}

	public LicenseServer getLicenseServer() {
		return server;
	}

	/**
	 * Null unless the context was built with the licensing-service constructor.
	 */
	public LicensingService getLicensingService() {
		return licensingService;
	}

	/** Returns the request attribute of the name. */
	public Object getValue(Object delegate, Object attribute) {
		// The delegate is ignored; only the request params are looked up.
		return params != null ? params.get(attribute) : null;
	}
}
