package com.jp.protection.priv.pro.lserver.jmx;

import com.jp.protection.priv.pro.lserver.mx.LicenseStatisticsNotification;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Notification of changed license statistics sent by <code>JMXStatistics</code>, numbered in sending order.
 */
public class JMXLicenseStatisticsNotification extends LicenseStatisticsNotification {
	public static final long serialVersionUID = 1L;
	
	/** Sequence number of the last notification. */
	private static final AtomicLong fSequence= new AtomicLong();
	
	/**
	 * @param source JMXStatistics
	 * @param msg String the license number
	 */
	public JMXLicenseStatisticsNotification(JMXStatistics source, String msg) {
		// The shared counter gives each notification a unique, increasing number from 1 across all
		// sources.
		super(source, fSequence.incrementAndGet(), msg);
	}
}
