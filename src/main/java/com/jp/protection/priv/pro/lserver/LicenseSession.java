/*
 * Represents one license checkout on the server. The constructor passes the expiry date to the
 * base class and stores the current time in the attributes under the first key. The session then
 * carries license data, a use count changed by the synchronized inc/dec methods, and revocation
 * flags. check matches a request by product and license number and, when params are given, also
 * requires the second key's attribute to equal the same-named parameter.
 */
package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.lserver.LicenseData;

import dev.util.StringUtils;

import java.util.Date;
import java.util.Map;

public class LicenseSession extends LicenseBase {
	protected boolean persistent = false;
	protected LicenseData licenseData;
	protected boolean licenseRevoked = false;
	protected String licenseRevokeReason;
	/**
	 * Starts at zero and has no lower bound, so calling decUseCount more often than incUseCount
	 * makes it negative.
	 */
	protected int useCount = 0;
	protected Date checkoutDate;
	private static final String[] strings;

	static {
		String[] values = new String[2];
		values[0] = decode(" u\u001br"); // date
		values[1] = decode("-z\u001cc@(x&S"); // installID
		strings = values;
	}

	/**
	 * Constructor.
	 */
	public LicenseSession(ServerContext serverContext, String id, Map<String, String> params, Date expiryDate) {
		super(serverContext, id, params, expiryDate);
		getAttributes().put(strings[0], new Date());
	}

	public Date getCheckoutDate() {
		return checkoutDate;
	}

	public void setCheckoutDate(Date checkoutDate) {
		this.checkoutDate = checkoutDate;
	}

	public int getUseCount() {
		return useCount;
	}

	/**
	 * Synchronized so that concurrent callers don't lose updates; returns the new value, e.g. 0
	 * after one incUseCount and one decUseCount.
	 */
	public synchronized int decUseCount() {
		useCount--;
		return useCount;
	}

	public synchronized int incUseCount() {
		useCount++;
		return useCount;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public LicenseData getLicenseData() {
		return licenseData;
	}

	public void setLicenseData(LicenseData licenseData) {
		this.licenseData = licenseData;
	}

	public boolean check(LicenseData licenseData, Map<String, String> params) {
		// Requires setLicenseData to have been called first; while this.licenseData is null this
		// line throws NullPointerException.
		boolean result = this.licenseData.getProduct().equals(licenseData.getProduct()) && this.licenseData.getLicenseNumber().equals(licenseData.getLicenseNumber());
		// With null params only product and license number are compared.
		if (params != null) {
			result = result && StringUtils.equals((String) attributes.get(strings[1]), params.get(strings[1]));
		}
		return result;
	}

	public boolean isLicenseRevoke() {
		return licenseRevoked;
	}

	public void setLicenseRevoke(boolean licenseRevoke) {
		licenseRevoked = licenseRevoke;
	}

	public String getLicenseRevokeReason() {
		return licenseRevokeReason;
	}

	public void setLicenseRevokeReason(String licenseRevokeReason) {
		this.licenseRevokeReason = licenseRevokeReason;
	}

	/** Decodes a string constant with a repeating five-value XOR mask. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 33;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
