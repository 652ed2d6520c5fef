package com.jp.protection.priv.pro.lserver.mx;

import java.io.Serializable;
import java.util.Date;

/**
 * Management interface of the license server's statistics. A scope is a number of days before today (0 or less),
 * or Integer.MAX_VALUE for all days.
 */
public interface StatisticsMBean {
	/** Description of a statistics document that can be downloaded. */
	public interface DownloadableStatisticsDescriptor extends Serializable {
		/**
		 * The id to pass to downloadStatistics.
		 */
		String getID();

		String getName();

		String getDescription();

		String getFileName();
	}

	/**
	 * scope is 0 or less (days before today), or Integer.MAX_VALUE for all days; the other counts
	 * follow the same rule.
	 */
	int getRequestsSucceededCount(int scope);

	int getRequestsFailedCount(int scope);

	int getErrorsCount(int scope);

	int getMaxLicenseSessionCount(int scope);

	/**
	 * Unlike the counts above, this takes no scope.
	 */
	int getActiveLicenseSessionCount();

	Date getStartTime();

	String getServerStatus();

	boolean isLicensed();

	String[] getLicensedProducts();

	DownloadableStatisticsDescriptor[] getDownloadableStatisticsDescriptors();

	/**
	 * Returns the document of the id as CSV, or null when there is no data.
	 * @param scope int
	 * @param id String
	 * @return byte[]
	 */
	byte[] downloadStatistics(int scope, String id);

	LicenseStatistics getLicenseStatistics(LicenseStatistics.LicenseStatisticsType type, String licenseNumber);
}
