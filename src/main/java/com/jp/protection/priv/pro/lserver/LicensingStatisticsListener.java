package com.jp.protection.priv.pro.lserver;

/**
 * Listener of the license statistics of the statistics module.
 */
public interface LicensingStatisticsListener {
	/**
	 * Called with the number of the license whose statistics changed.
	 */
	void licenseStatisticsChanged(LicensingStatisticsModule module, String licenseNumber);
}
