package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.FileSecretStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;

import java.util.Base64;

/**
 * Secret storage of the license server: checks the server's own license and keeps properties, such as the usage
 * counts of licenses, in an encrypted file. Both files are in the folder of the server configuration.
 * <p>
 * The server's license is the file lserver.lic, a license of the product LicensingServer
 * signed by the vendor. Its features enable floating locks (floating), named locks (named), getting licenses
 * (getLicense) and remote management (remoteManagement); its property products lists the products served
 * (* for all); its number of copies limits the license sessions; the edition Developer marks a developer edition.
 */
public class SecretStorage {
	static final String PRODUCT_ID = "LicensingServer";
	static final String LICENSE_FILE = "lserver.lic";
	static final String STORAGE_FILE = "lserver.dat";
	/** The vendor's public key (RSA, X.509) of the license server's licenses. */
	private static final byte[] LICENSE_KEY = Base64.getDecoder().decode(
	    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1swwoST11Yb8AhKkTwyrGjbfkjz2gw3l8NsMzevhOskYyTEeWnT7KL3S6CDnYixquLj29+0bEqUJfU4jfPlbWuCyfAyg7qr7o5Z5WYvggzlCBCfWTqzFy+fpFPliSfXeSF9WPGq37waM603bKa3Z9XdM/efj1pd9zZZJSXfFGpdAihjRliMHqE3p77VDZRpwRbTIfASxnOpd+Ckmtm2IdrvDYRuo4FUUooU/2M4B9DB26cejSXSDFsyzy5n0GS8hUXuQ2qoPMziycb0FYP1K+4tb/Qwrz/n/JjOCYurgJAQ5VbAL9xhs9tutKD9y3s8ch8aHjLCrjd9sXHqSrTNE8wIDAQAB");
	protected LicenseServer server;
	protected String folder;
	protected FileSecretStorage storage;

	public SecretStorage(LicenseServer server) {
		this.server = server;
		// The folder is taken from the absolute path, so a relative configuration path still gives
		// a parent folder.
		folder = server.getLicensingServerConfig().getFile().getAbsoluteFile().getParent();
		storage = new FileSecretStorage(folder, STORAGE_FILE, false, true, false);
	}

	/**
	 * Reads and checks the server's license and sets the license values of the server from it. When the license is
	 * not valid the server's disabled reason tells why; after the start the server is also disabled.
	 * 
	 * @param atStart true when the server starts
	 * @return true if the license is valid
	 */
	public boolean checkLicense(boolean atStart) {
		LicenseReader reader = new LicenseReader();
		reader.setProductID(PRODUCT_ID);
		reader.setLicenseFolder(folder);
		reader.setLicenseFileName(LICENSE_FILE);
		reader.setDecryptKeyBytes(LICENSE_KEY);
		reader.setSecurityAlgorithm(LicenseReader.ALGORITHM_RSA);
		reader.setPerformLicenseBackups(false);
		License license = new LicenseHost(reader, null).getLicense(true);
		String reason = null;
		if (license == null) {
			// A null license with an existing file means the file could not be read or checked.
			reason = (reader.getLicenseFile().exists() ? "The license file is not a valid license: " : "No license file ")
			    + reader.getLicenseFile().getAbsolutePath();
		} else if (license.getLicenseState() == License.STATE_EXPIRED) {
			reason = "The license of the licensing server expired";
		} else if (license.getLicenseState() != License.STATE_OK) {
			reason = "The license is not a license of the licensing server";
		}
		// This is set on every check, so a later failed check clears an earlier success.
		server.licensed = reason == null;
		if (reason == null) {
			String products = license.getProperty("products", null);
			// Products are split on commas and the spaces around them, so "A , B" gives {"A",
			// "B"}. Without the property, all products (*) are served.
			server.products = products != null ? products.split("\\s*,\\s*") : new String[] {"*"};
			server.lockFloatingEnabled = license.isProductFeatureSupported("floating");
			server.lockNamedEnabled = license.isProductFeatureSupported("named");
			server.getEnabled = license.isProductFeatureSupported("getLicense");
			server.remoteManagementEnabled = license.isProductFeatureSupported("remoteManagement");
			server.developerEdition = "Developer".equalsIgnoreCase(license.getProductEdition());
			// A negative number of copies is clamped, so -1 gives a limit of 0.
			server.licenseSessionLimit = Math.max(0, license.getNumberCopies());
		} else {
			// On failure, the products, features and session limit keep the values of the last
			// valid check.
			server.getLogger().warning(reason);
		}
		server.setDisabledReason(reason);
		// At start the enabled state is left as it is. Only later checks enable or disable the
		// server.
		if (!atStart) {
			server.setEnabled(reason == null);
		}
		return reason == null;
	}

	public String loadSecretStorageProperty(String name, String defaultValue) {
		return storage.getProperty(name, defaultValue);
	}

	/**
	 * Each call saves the storage file at once, so setting several properties writes it several
	 * times.
	 */
	public void saveSecretStorageProperty(String name, String value) {
		storage.setProperty(name, value);
		storage.save();
	}
}
