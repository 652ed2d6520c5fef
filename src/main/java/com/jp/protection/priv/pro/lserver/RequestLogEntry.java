package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.lserver.LicenseData;

import dev.util.CalendarUtil;
import dev.util.StringUtils;

import java.util.Date;
import java.util.Map;

/**
 * Line of the request log: a license request and its result, or a license session and its duration. The request
 * log holds the detailed CSV form, one entry a line.
 */
public class RequestLogEntry {
	Date date;
	String domain;
	int result;
	String licenseNumber;
	String product;
	String clientAddress;
	String clientHost;
	String clientUser;
	/** Duration in milliseconds of a license session, ending at date. */
	long duration;
	String licenseeName;
	String licenseeCompany;
	String userName;
	String userHost;

	public RequestLogEntry() {
	}

	/**
	 * @param attributes request attributes: hostName, userName, licenseeName and licenseeCompany are taken
	 */
	public RequestLogEntry(String domain, LicenseData license, Map attributes, int result, String ipAddress) {
		this.date = new Date();
		this.domain = domain;
		this.result = result;
		if (license != null) {
			this.licenseNumber = license.getLicenseNumber();
			this.product = license.getProduct();
		}
		this.clientAddress = ipAddress;
		// attributes must not be null; a missing key leaves its field null.
		this.clientHost = (String) attributes.get("hostName");
		this.clientUser = (String) attributes.get("userName");
		this.licenseeName = (String) attributes.get("licenseeName");
		this.licenseeCompany = (String) attributes.get("licenseeCompany");
		// getUserHashCode uses the client's user and host.
		this.userName = clientUser;
		this.userHost = clientHost;
	}

	/**
	 * Reads the entry from the values of a line in detailed CSV form.
	 * 
	 * @return false if the line is not an entry
	 */
	public boolean fromValues(String[] values) {
		// A detailed line has 11 values: time, domain, result, license number, product, address,
		// host, user, duration, licensee and company.
		if (values.length < 11) {
			return false;
		}
		// A header line or other non-numeric line fails here and is rejected, though date and
		// result may already be overwritten.
		try {
			date = new Date(Long.parseLong(values[0]));
			result = Integer.parseInt(values[2]);
			duration = Long.parseLong(values[8]);
		} catch (NumberFormatException e) {
			return false;
		}
		domain = values[1];
		licenseNumber = value(values[3]);
		product = value(values[4]);
		clientAddress = value(values[5]);
		clientHost = value(values[6]);
		clientUser = value(values[7]);
		licenseeName = value(values[9]);
		licenseeCompany = value(values[10]);
		userName = clientUser;
		userHost = clientHost;
		return true;
	}

	/**
	 * An empty value reads back as null, undoing quote's writing of null as empty.
	 */
	private static String value(String csvValue) {
		return csvValue.length() > 0 ? csvValue : null;
	}

	private static String quote(String value) {
		return StringUtils.quote(value != null ? value : "");
	}

	/**
	 * The column order must match toCSVString of the same form.
	 */
	public static String getCSVHeader(boolean detailed) {
		return detailed ? "\"Time\",\"Domain\",\"Result\",\"License number\",\"Product\",\"Address\",\"Host\",\"User\","
		    + "\"Duration (ms)\",\"Licensee\",\"Company\"" : "\"Date\",\"License number\",\"Product\",\"Address\",\"Host\","
		    + "\"User\",\"Duration (s)\"";
	}

	/**
	 * @param detailed true for the form of the request log, false for the sessions document
	 */
	public String toCSVString(boolean detailed) {
		StringBuilder sb = new StringBuilder();
		if (detailed) {
			sb.append(date.getTime()).append(',').append(quote(domain)).append(',').append(result).append(',');
		} else {
			sb.append(quote(CalendarUtil.formatDate(date))).append(',');
		}
		sb.append(quote(licenseNumber)).append(',').append(quote(product)).append(',').append(quote(clientAddress)).append(',')
		    .append(quote(clientHost)).append(',').append(quote(clientUser)).append(',');
		if (detailed) {
			sb.append(duration).append(',').append(quote(licenseeName)).append(',').append(quote(licenseeCompany));
		} else {
			// The sessions document shows whole seconds, truncated: 65999 ms gives 65.
			sb.append(duration / 1000);
		}
		return sb.toString();
	}

	/** Returns a hash code of the user and host of the request. */
	public long getUserHashCode() {
		// The user hash goes in the high 32 bits, plus the host hash; a null is hashed as "null".
		// The host hash is sign-extended: user hash 1 and host hash -1 give 0xFFFFFFFF, borrowing
		// from the user part.
		return ((long) String.valueOf(userName).hashCode() << 32) + String.valueOf(userHost).hashCode();
	}
}
