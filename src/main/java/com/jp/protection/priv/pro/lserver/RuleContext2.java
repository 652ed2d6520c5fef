package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.lserver.LicenseData;

import dev.util.rule.ValueResolver;

import java.util.Map;

/**
 * Values for the rules that compare a license session with a request: "product" and "licenseNumber" are those of
 * the requested license, "session.product", "session.licenseNumber" and "session." + attribute those of the session,
 * any other name is a request attribute.
 */
public class RuleContext2 implements ValueResolver {
	private static final String SESSION = "session.";
	protected RequestContext requestContext;
	protected LicenseSession session;
	protected LicenseData licenseData;
	protected Map attributes;

	/**
	 * Reusable: each init replaces all four values.
	 */
	public void init(RequestContext requestContext, LicenseSession session, LicenseData licenseData, Map attributes) {
		this.requestContext = requestContext;
		this.session = session;
		this.licenseData = licenseData;
		this.attributes = attributes;
	}

	public Object getValue(Object delegate, Object attribute) {
		String name = (String) attribute;
		if (name.startsWith(SESSION)) {
			// Needs a session. For example, "session.product" gives the session license's product,
			// and "session.hostName" gives its hostName attribute.
			return getValue(session.getLicenseData(), session.getAttributes(), name.substring(SESSION.length()));
		}
		return getValue(licenseData, attributes, name);
	}

	/**
	 * licenseData must be set when product or licenseNumber is asked for; null attributes give
	 * null for any other name.
	 */
	private static Object getValue(LicenseData licenseData, Map attributes, String name) {
		if (name.equals("product")) {
			return licenseData.getProduct();
		}
		if (name.equals("licenseNumber")) {
			return licenseData.getLicenseNumber();
		}
		return attributes != null ? attributes.get(name) : null;
	}
}
