package com.jp.protection.priv.pro.lserver.mx;

import java.io.Serializable;
import java.util.Date;

/**
 * Statistics of one kind for a license: the current value, its limit (the end of the range), the maximum reached,
 * the overflow of the last refused request, and the date of the last change.
 */
public interface LicenseStatistics extends Serializable {
	/** Kinds of license statistics. */
	public enum LicenseStatisticsType {
		/**
		 * The kinds of statistics that StatisticsMBean.getLicenseStatistics can be asked for, per
		 * license.
		 */
		LST__UTILIZATION, LST__USAGE, LST__MEMORY, LST__CPU
	}

	long getCurrent();

	long getRangeEnd();

	long getMax();

	long getOverflow();

	Date getDate();
}
