package com.jp.protection.priv.pro.lserver;

import java.util.TimerTask;

/**
 * Saves the request statistics of the statistics module if they changed.
 */
public class SaveRequestStatisticsTask extends TimerTask {
	protected LicensingStatisticsModule module;

	public SaveRequestStatisticsTask(LicensingStatisticsModule module) {
		this.module = module;
	}

	public void run() {
		// This runs on the Timer's thread, and an exception thrown here stops that Timer and its
		// other tasks.
		module.saveRequestStatistics(false);
	}
}
