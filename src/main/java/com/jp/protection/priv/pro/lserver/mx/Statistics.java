package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.priv.pro.lserver.LicenseServer;
import com.jp.protection.priv.pro.lserver.LicensingStatisticsListener;
import com.jp.protection.priv.pro.lserver.LicensingStatisticsModule;

import java.util.Date;

/**
 * Implementation of the <code>StatisticsMBean</code> by the statistics module of the license server. It listens to
 * the changes of the license statistics.
 */
public class Statistics implements StatisticsMBean, LicensingStatisticsListener {
	/** Description of a downloadable statistics document. */
	public static class DownloadableStatisticsDescriptorImpl implements DownloadableStatisticsDescriptor {
		/**
		 * Serializable because descriptors are returned to remote consoles over the JMX
		 * connection.
		 */
		public static final long serialVersionUID = 1L;
		protected String fID;
		protected String fName;
		protected String fDescription;
		protected String fFileName;

		public DownloadableStatisticsDescriptorImpl(String id, String name, String description, String fileName) {
			fID= id;
			fName= name;
			fDescription= description;
			fFileName= fileName;
		}

		public String getID() {
			return fID;
		}

		public String getName() {
			return fName;
		}

		public String getDescription() {
			return fDescription;
		}

		public String getFileName() {
			return fFileName;
		}
	}

	/** The statistics module. */
	protected LicensingStatisticsModule fModule;

	/** The license server. */
	protected LicenseServer fServer;

	/**
	 * Statistics constructor, listens to the statistics module of the server.
	 * @param licenseServer LicenseServer
	 */
	public Statistics(LicenseServer licenseServer) {
		// The instance registers itself as a listener here, so every instance created stays
		// attached to the module.
		fServer= licenseServer;
		fModule= licenseServer.getLicensingStatisticsModule();
		fModule.addLicensingStatisticsListener(this);
	}

	/**
	 * The scope rules are given on StatisticsMBean: days before today (0 or less), or
	 * Integer.MAX_VALUE for all days.
	 */
	public int getRequestsSucceededCount(int scope) {
		return fModule.getRequestsSucceededCount(scope);
	}

	public int getRequestsFailedCount(int scope) {
		return fModule.getRequestsFailedCount(scope);
	}

	public int getErrorsCount(int scope) {
		return fModule.getErrorsCount(scope);
	}

	public int getMaxLicenseSessionCount(int scope) {
		return fModule.getMaxLicenseSessionCount(scope);
	}

	/**
	 * Takes no scope, because it counts only the sessions active now.
	 */
	public int getActiveLicenseSessionCount() {
		return fModule.getActiveLicenseSessionCount();
	}

	public Date getStartTime() {
		return fModule.getStartTime();
	}

	public String getServerStatus() {
		// Returns the status's name as a plain String, so the value crosses the JMX connection
		// without the status class.
		return fServer.getStatus().getName();
	}

	public boolean isLicensed() {
		return fServer.isLicensed();
	}

	public String[] getLicensedProducts() {
		return fServer.getProducts();
	}

	public DownloadableStatisticsDescriptor[] getDownloadableStatisticsDescriptors() {
		return fModule.getDownloadableStatisticsDescriptors();
	}

	/**
	 * Returns null when there is no data for the scope and id.
	 */
	public byte[] downloadStatistics(int scope, String id) {
		return fModule.downloadStatistics(scope, id);
	}

	public LicenseStatistics getLicenseStatistics(LicenseStatistics.LicenseStatisticsType type, String licenseNumber) {
		return fModule.getLicenseStatistics(type, licenseNumber);
	}

	/**
	 * Called when the statistics of a license changed; subclasses tell their listeners.
	 * @param module LicensingStatisticsModule
	 * @param licenseNumber String
	 */
	public void licenseStatisticsChanged(LicensingStatisticsModule module, String licenseNumber) {
	}
}
