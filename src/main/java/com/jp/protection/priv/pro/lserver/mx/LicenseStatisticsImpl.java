/*
 * Holds one set of license statistics values in plain mutable fields: current value, range start
 * and end, maximum reached, overflow and date. Only setCurrent ties two fields together, by never
 * letting the maximum drop below a value set through it, while setMax can still lower it. The date
 * stays null until setDate is called.
 */
package com.jp.protection.priv.pro.lserver.mx;

import java.util.Date;

/**
 * License statistics; the maximum follows the current value.
 */
public class LicenseStatisticsImpl implements LicenseStatistics {
	public static final long serialVersionUID = 1L;
	protected long fCurrent;
	protected long fRangeStart;
	protected long fRangeEnd;
	protected long fMax;
	protected long fOverflow;
	protected Date fDate;

	public LicenseStatisticsImpl(long current, long rangeStart, long rangeEnd, long max, long overflow) {
		fCurrent= current;
		fRangeStart= rangeStart;
		fRangeEnd= rangeEnd;
		fMax= max;
		fOverflow= overflow;
	}

	public long getCurrent() {
		return fCurrent;
	}

	/**
	 * Sets the current value and raises the maximum to it.
	 * @param current long
	 */
	public void setCurrent(long current) {
		fCurrent= current;
		// With max 5, setCurrent(3) leaves max at 5, and setCurrent(8) makes both current and max
		// 8.
		fMax= Math.max(fMax, current);
	}

	public long getRangeEnd() {
		return fRangeEnd;
	}

	public void setRangeEnd(long rangeEnd) {
		fRangeEnd= rangeEnd;
	}

	public long getMax() {
		return fMax;
	}

	public void setMax(long max) {
		fMax= max;
	}

	public long getOverflow() {
		return fOverflow;
	}

	public void setOverflow(long overflow) {
		fOverflow= overflow;
	}

	public Date getDate() {
		return fDate;
	}

	public void setDate(Date date) {
		fDate= date;
	}
}
