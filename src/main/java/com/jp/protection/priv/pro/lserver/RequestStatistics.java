package com.jp.protection.priv.pro.lserver;

/**
 * Request statistics of a day.
 */
public class RequestStatistics {
	int succeededCount;
	int failedCount;
	int errorCount;
	/**
	 * The highest number of active license sessions seen that day.
	 */
	int maxLicenseSessionCount;
}
