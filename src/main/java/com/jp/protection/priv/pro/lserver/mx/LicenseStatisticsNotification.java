package com.jp.protection.priv.pro.lserver.mx;

import javax.management.Notification;

/**
 * Notification that the statistics of a license changed; its message is the license number.
 */
public class LicenseStatisticsNotification extends Notification {
	public static final long serialVersionUID = 1L;
	
	/** Type of the notification. */
	public static final String TYPE= "lserver.licenseStatistics.changed";
	
	/**
	 * The license number becomes the notification's message, so listeners read it with
	 * getMessage().
	 */
	public LicenseStatisticsNotification(Object source, long sequenceNumber, String licenseNumber) {
		super(TYPE, source, sequenceNumber, licenseNumber);
	}
}
