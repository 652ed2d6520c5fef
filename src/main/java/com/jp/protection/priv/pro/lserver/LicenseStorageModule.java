package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.ls.LicenseStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

/**
 * Server module of the license storage: the licenses of the storage folder. The totals of a license add up the
 * values of the license and of its supplemental licenses, counting only the licenses that the launcher configuration
 * of their product verifies; 0 or less means the storage has no value.
 */
public class LicenseStorageModule extends LicenseServerModule {
	protected String folder = "licenses";
	protected FolderLicenseStorage licenseStorage;

	@Override
	public boolean init(LicenseServer server, Map settings) {
		boolean result = super.init(server, settings);
		// The folder is read here, so setFolder must be called before init to take effect.
		licenseStorage = new FolderLicenseStorage(new File(folder));
		return result;
	}

	/** Loads the license files once every module has started, so that the listeners of the storage learn of them. */
	@Override
	public void ready() {
		licenseStorage.load();
	}

	/** Folder of the license files. */
	public void setFolder(String folder) {
		this.folder = folder;
	}

	public LicenseStorage getLicenseStorage() {
		return licenseStorage;
	}

	/** Returns the verified licenses of the license number: the license and its supplemental licenses. */
	protected List<License> getLicenses(String licenseNumber) {
		List<License> result = new ArrayList<License>();
		LicenseStorage.LicenseEntry main = licenseStorage.getLicenseEntryForLicenseNumber(licenseNumber);
		LauncherStorageModule launchers = server.getLauncherStorageModule();
		// Without a main entry or a launcher module the list stays empty and every total is 0.
		if (main != null && launchers != null) {
			for (Object entry : licenseStorage.getLicenseEntries("", true)) {
				// The main entry is matched by identity; any other entry counts only as one of its
				// supplemental licenses.
				if (entry == main || ((LicenseStorage.LicenseEntry) entry).isSupplementalFor(main)) {
					// A null license is one that the launcher configuration of its product does
					// not verify, so it is left out.
					License license = launchers.getLicense((LicenseStorage.LicenseEntry) entry);
					if (license != null) {
						result.add(license);
					}
				}
			}
		}
		return result;
	}

	/** Adds up the value, if positive, of each verified license of the license number. */
	protected long getTotal(String licenseNumber, ToLongFunction<License> value) {
		long result = 0;
		for (License license : getLicenses(licenseNumber)) {
			// Negative values count as 0, so values 5, -1 and 3 total 8.
			result += Math.max(0, value.applyAsLong(license));
		}
		return result;
	}

	public int getTotalNumberOfCopies(String licenseNumber) {
		return (int) getTotal(licenseNumber, License::getNumberCopies);
	}

	public int getTotalUsageLimit(String licenseNumber) {
		return (int) getTotal(licenseNumber, License::getUsageLimit);
	}

	public long getTotalMemoryLimit(String licenseNumber) {
		return getTotal(licenseNumber, License::getMemoryLimit);
	}

	public int getTotalCPULimit(String licenseNumber) {
		return (int) getTotal(licenseNumber, License::getCPULimit);
	}
}
