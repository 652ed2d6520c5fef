/*
 * Tests a LicenseServer built from the shipped lserver.xml and log configuration, each copied into
 * a fresh folder under target with free ports and folder-relative paths. startLicensed checks that
 * init fails for lack of a license file, then sets the fields a license would set and marks the
 * server READY. Tests then call licensing services directly through createLicensingService with a
 * map of client values, and stop releases the server. copyShippedConfig, startLicensed and port
 * are static so ManagementSupportTest can build the same server. port reads the module descriptors
 * that LicensingServerConfig holds statically, which are those of the configuration read last.
 */
package com.jp.protection.priv.pro.lserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.LicenseHostProTest;
import com.jp.protection.pub.pro.ls.LicenseStorage;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.util.rule.BasicCondition;
import dev.util.rule.FallbackRule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The license server with its shipped configuration, in a folder of its own. Without a license it does not start;
 * the tests then set the license values a valid license would give and make it ready.
 */
public class LicenseServerTest {
	/**
	 * Module attribute names whose values are paths; startLicensed resolves them against the test
	 * folder, so each server writes only into its own copy.
	 */
	private static final List<String> PATHS = Arrays.asList("configFile", "accessListFolder", "folder", "fileName",
	    "requestStatisticsFileName", "licenseStatisticsFileName");
	private File dir;
	private LicenseServer server;

	/** Copies the shipped configuration into a new folder; the request log of its log configuration goes there too. */
	public static File copyShippedConfig() throws Exception {
		File target = new File("target");
		target.mkdirs();
		// A new temporary folder for each call, so no two servers share configuration, logs or
		// statistics.
		File dir = Files.createTempDirectory(target.toPath(), "lserver").toFile();
		for (String name : new String[] {"lserver.xml", "lserver-log4j.properties"}) {
			Files.copy(new File(LicenseServer.class.getResource("/" + name).toURI()).toPath(), new File(dir, name).toPath(),
			    StandardCopyOption.REPLACE_EXISTING);
		}
		File xml = new File(dir, "lserver.xml");
		// Each port attribute is replaced with a port the system had free a moment earlier, so the
		// tests do not depend on the shipped ports being open.
		Matcher port = Pattern.compile("name=\"port\" value=\"\\d+\"").matcher(new String(Files.readAllBytes(xml.toPath())));
		StringBuffer config = new StringBuffer();
		while (port.find()) {
			// The socket is closed as soon as its port is read, which leaves the port free for the
			// server to bind later.
			try (ServerSocket free = new ServerSocket(0)) {
				port.appendReplacement(config, "name=\"port\" value=\"" + free.getLocalPort() + "\"");
			}
		}
		// appendTail adds the text after the last match; without it everything past the last port
		// attribute would be lost.
		Files.write(xml.toPath(), port.appendTail(config).toString().getBytes());
		Properties log = new Properties();
		log.load(new FileInputStream(new File(dir, "lserver-log4j.properties")));
		// Points the requests appender into the folder, so each server's request log lands beside
		// its configuration.
		log.setProperty("log4j.appender.requests.File", new File(dir, "requests.csv").getPath());
		log.store(new FileOutputStream(new File(dir, "lserver-log4j.properties")), null);
		return dir;
	}

	@Before
	public void start() throws Exception {
		dir = copyShippedConfig();
		server = startLicensed(dir);
	}

	/** Starts a server with the configuration of the folder: it refuses for lack of license, then is made ready. */
	public static LicenseServer startLicensed(File dir) throws Exception {
		// Read once here and handed over by loadConfig below, so the paths rewritten in the next
		// loop are the ones the server uses.
		final LicensingServerConfig shipped = new LicensingServerConfig(new File(dir, "lserver.xml"));
		shipped.read();
		for (ModuleDescriptor descriptor : LicensingServerConfig.getModuleDescriptors()) {
			for (Map.Entry<String, String> attribute : descriptor.getAttributes().entrySet()) {
				if (PATHS.contains(attribute.getKey())) {
					// setValue changes each descriptor's attribute map in place; a value such as
					// licenses becomes the path of licenses inside the test folder.
					attribute.setValue(new File(dir, attribute.getValue()).getPath());
				}
			}
		}
		// loadConfig is overridden to supply the configuration prepared above and to report
		// success, so init goes on to the license check.
		LicenseServer server = new LicenseServer(ServerMode.Normal) {
			@Override
			protected boolean loadConfig() {
				config = shipped;
				return true;
			}
		};
		// These assertions fix the unlicensed outcome: init returns false, the status stays
		// STARTING, and the reason names the missing license file.
		assertFalse(server.init());
		assertEquals(ServerStatus.STARTING, server.getStatus());
		assertTrue(server.getDisabledReason().startsWith("No license file"));
		// behind the license check: the values of a valid license
		server.products = new String[] {"DemoCalc"};
		server.lockFloatingEnabled = true;
		server.lockNamedEnabled = true;
		server.licensed = true;
		server.remoteManagementEnabled = true;
		server.setStatus(ServerStatus.READY);
		return server;
	}

	/** Returns the port of the module of the configuration read last. */
	public static int port(String moduleID) {
		for (ModuleDescriptor descriptor : LicensingServerConfig.getModuleDescriptors()) {
			if (descriptor.getID().equals(moduleID)) {
				return Integer.parseInt(descriptor.getAttributes().get("port"));
			}
		}
		throw new AssertionError("no module " + moduleID);
	}

	@After
	public void stop() {
		server.release();
	}

	/**
	 * Client values of a session; the host name is the user name with -pc appended, and the
	 * session statistics later show it.
	 */
	private static Map<String, String> client(String ipAddress, String user) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("ipAddress", ipAddress);
		result.put("hostName", user + "-pc");
		result.put("userName", user);
		return result;
	}

	/**
	 * A request for one copy of the product and license number under the given licensing model
	 * number.
	 */
	private static LicenseDataImpl.RequestImpl request(String product, String licenseNumber, int model) {
		LicenseDataImpl.RequestImpl result = new LicenseDataImpl.RequestImpl();
		result.setProduct(product);
		result.setLicenseNumber(licenseNumber);
		result.setUserLicensingModel(model);
		result.setNumberCopies(1);
		return result;
	}

	@Test
	public void startCommandSaysThatThereIsNoLicense() throws Exception {
		// Surefire's own class path property is preferred; java.class.path is the fallback outside
		// Surefire.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// Runs LicenseServerMain in a child JVM whose working folder is a fresh copy of the
		// configuration, with no license file in it.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classPath,
		    LicenseServerMain.class.getName()).directory(copyShippedConfig()).redirectErrorStream(true).start();
		// All output is read before waitFor, so a full pipe cannot block the child; the error
		// stream is already merged into it.
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(1, process.waitFor());
		assertTrue(output, output.contains("The licensing server did not start: No license file"));
	}

	@Test
	public void shippedModulesStartAndStop() {
		for (ModuleDescriptor descriptor : LicensingServerConfig.getModuleDescriptors()) {
			assertNotNull(descriptor.getID(), server.getModule(descriptor.getID()));
		}
		assertNotNull(server.getLicenseStorageModule().getLicenseStorage());
		// One lock, so that release has a license session to end and statistics to write.
		server.createLicensingService(client("10.0.0.1", "ann")).lockLicense(request("DemoCalc", "F1", 4), null);
		server.release();
		assertEquals(ServerStatus.DOWN, server.getStatus());
		assertTrue(server.getLicenseSessionManager().getSessions().isEmpty());
		assertTrue(new File(dir, "license-statistics.csv").exists());
	}

	@Test
	public void servesFloatingAndNamedLicenses() {
		LicensingService ann = server.createLicensingService(client("10.0.0.1", "ann"));
		LicensingService bob = server.createLicensingService(client("10.0.0.2", "bob"));
		LicenseDataImpl.RequestImpl floating = request("DemoCalc", "F1", 4);
		// The first client locks and confirms; the second is refused on the same F1 request while
		// it is locked, and canLockLicense gives the same refusal without locking.
		LicensingServiceResult lock = ann.lockLicense(floating, null);
		assertEquals(1, lock.getResult());
		assertEquals(1, ann.confirmLicenseLock(lock.getTicket(), null).getResult());
		LicensingServiceResult refused = bob.lockLicense(floating, null);
		assertEquals(2, refused.getResult());
		assertEquals(LicensingServiceResult.ErrorCode.NUMBER_OF_COPIES_EXCEEDED, refused.getErrorCode());
		assertEquals(2, bob.canLockLicense(floating, null).getResult());
		// After the unlock the old ticket no longer confirms, and the second client can lock the
		// freed F1.
		assertEquals(1, ann.unlockLicense(lock.getTicket(), null).getResult());
		assertEquals(2, ann.confirmLicenseLock(lock.getTicket(), null).getResult());
		assertEquals(1, bob.lockLicense(floating, null).getResult());
		// Once one client holds N1 under model 5, another client's request for it is refused.
		assertEquals(1, ann.lockLicense(request("DemoCalc", "N1", 5), null).getResult());
		assertEquals(2, bob.lockLicense(request("DemoCalc", "N1", 5), null).getResult());
	}

	@Test
	public void refusesProductsAndModelsTheLicenseDoesNotHold() {
		LicensingService service = server.createLicensingService(client("10.0.0.1", "ann"));
		// Other is not in server.products, so the request is refused with 2.
		assertEquals(2, service.lockLicense(request("Other", "F1", 4), null).getResult());
		// With lockNamedEnabled off, model 5 is refused; once the status is STOPPING, the
		// otherwise valid floating request gets 3.
		server.lockNamedEnabled = false;
		assertEquals(2, service.lockLicense(request("DemoCalc", "N1", 5), null).getResult());
		server.checkReady();
		server.setStatus(ServerStatus.STOPPING);
		assertEquals(3, service.lockLicense(request("DemoCalc", "F1", 4), null).getResult());
	}

	@Test
	public void accessListDeniesTheCallersAddress() throws Exception {
		server.getLicenseServerRules().getAccessListRule(0).getSecondGroup().getRules()
		    .add(new FallbackRule(new BasicCondition("ipAddress", null, BasicCondition.LIKE, null, "10.0.0.9*")));
		LicenseDataImpl.RequestImpl floating = request("DemoCalc", "F1", 4);
		assertEquals(2, server.createLicensingService(client("10.0.0.9", "eve")).lockLicense(floating, null).getResult());
		assertEquals(1, server.createLicensingService(client("10.0.0.1", "ann")).lockLicense(floating, null).getResult());
	}

	@Test
	public void statisticsCountRequestsWriteCsvFilesAndOfferDocuments() throws Exception {
		LicensingStatisticsModule statistics = server.getLicensingStatisticsModule();
		LicensingService ann = server.createLicensingService(client("10.0.0.1", "ann"));
		// One lock succeeds, the second client's lock of the same F1 fails, then the first
		// unlocks; these give the success and failure counts of 1 below.
		LicensingServiceResult lock = ann.lockLicense(request("DemoCalc", "F1", 4), null);
		server.createLicensingService(client("10.0.0.2", "bob")).lockLicense(request("DemoCalc", "F1", 4), null);
		ann.unlockLicense(lock.getTicket(), null);
		assertEquals(1, statistics.getRequestsSucceededCount(LicensingStatisticsModule.SCOPE_TODAY));
		assertEquals(1, statistics.getRequestsFailedCount(LicensingStatisticsModule.SCOPE_OVERALL));
		// Both CSV files are checked only after runPreProcess has run.
		server.runPreProcess(5, new HashMap<String, String>());
		assertTrue(new File(dir, "request-statistics.csv").exists());
		assertTrue(new File(dir, "license-statistics.csv").exists());
		assertEquals(6, statistics.getDownloadableStatisticsDescriptors().length);
		String log = new String(statistics.downloadStatistics(LicensingStatisticsModule.SCOPE_OVERALL, "requestLog"));
		assertEquals(log, 4, log.split("\n").length);
		String sessions = new String(statistics.downloadStatistics(LicensingStatisticsModule.SCOPE_TODAY, "sessions"));
		// Row 0 is the header, so row 1 is the first client's F1 session with its license,
		// product, address, host and user.
		assertTrue(sessions, sessions.split("\n")[1].contains("\"F1\",\"DemoCalc\",\"10.0.0.1\",\"ann-pc\",\"ann\""));
		assertNotNull(statistics.downloadStatistics(0, "usageFailed"));
		// Downloading the statistics leaves the success count at 1.
		assertEquals(1, statistics.getRequestsSucceededCount(LicensingStatisticsModule.SCOPE_TODAY));
		String csv = new String(statistics.downloadStatistics(0, "requestStatistics"));
		assertTrue(csv, csv.trim().endsWith(",1,1,0,1"));
	}

	@Test
	public void licenseStatisticsOfAServerWithNoLicenseHoldTheHeaderOnly() throws Exception {
		// With no license file the server lists no licenses, so only the header line is left.
		String csv = new String(server.getLicensingStatisticsModule().downloadStatistics(0, "licenseStatistics"));
		assertEquals(csv, 1, csv.split("\n").length);
	}

	@Test
	public void usageLimitCountsLocksInTheSecretStorage() {
		LicensingService service = server.createLicensingService(client("10.0.0.1", "ann"));
		LicenseDataImpl.RequestImpl floating = request("DemoCalc", "F1", 4);
		// A limit of 1: the first lock reports usageCount 1, and after the unlock the next lock is
		// refused, while SecretStorage keeps the count under usage.F1 as the string 1.
		floating.setUsageLimit(1);
		LicensingServiceResult lock = service.lockLicense(floating, null);
		assertEquals(1, lock.getProperties().get("usageCount"));
		service.unlockLicense(lock.getTicket(), null);
		LicensingServiceResult refused = service.lockLicense(floating, null);
		assertEquals(LicensingServiceResult.ErrorCode.USAGE_LIMIT_EXCEEDED, refused.getErrorCode());
		assertEquals("1", new SecretStorage(server).loadSecretStorageProperty("usage.F1", null));
	}

	@Test
	public void namedSessionInsideItsLockPeriodCannotBeRevoked() {
		LicenseDataImpl.RequestImpl named = request("DemoCalc", "N1", 5);
		// With a lock period of 30, checkRevokeSession returns a value for the session; N2 with
		// period 0 gives null.
		named.setLockPeriod(30);
		LicensingServiceResult lock = server.createLicensingService(client("10.0.0.1", "ann")).lockLicense(named, null);
		LicenseSessionManager sessions = server.getLicenseSessionManager();
		assertNotNull(sessions.checkRevokeSession(lock.getTicket()));
		named.setLockPeriod(0);
		named.setLicenseNumber("N2");
		LicensingServiceResult free = server.createLicensingService(client("10.0.0.2", "bob")).lockLicense(named, null);
		assertNull(sessions.checkRevokeSession(free.getTicket()));
	}

	@Test
	public void expiredServiceUnlocksItsLicenses() {
		LicensingService service = server.createLicensingService(client("10.0.0.1", "ann"));
		service.lockLicense(request("DemoCalc", "F1", 4), null);
		assertEquals(1, server.getLicenseSessionManager().getActiveSessionCount());
		// An expiry date at the epoch is already past, so removeExpiredSessions drops the service
		// session and its license session; the day's session statistics still list that session.
		service.setExpiryDate(new Date(0));
		server.getServerSessionManager().removeExpiredSessions();
		assertNull(server.getServerSessionManager().getSession(service.getSessionID()));
		assertEquals(0, server.getLicenseSessionManager().getSessions().size());
		String sessions = new String(server.getLicensingStatisticsModule()
		    .downloadStatistics(LicensingStatisticsModule.SCOPE_TODAY, "sessions"));
		assertTrue(sessions, sessions.contains("\"F1\",\"DemoCalc\",\"10.0.0.1\",\"ann-pc\",\"ann\","));
	}

	/** The launcher storage of a passed verification: the license it leaves for each license file has 2 copies. */
	public static class VerifiedLaunchers extends LauncherStorageModule {
		@Override
		public License getLicense(LicenseStorage.LicenseEntry entry) {
			return LicenseHostProTest.license(LicenseImpl.NUMBER_COPIES, "2");
		}
	}

	@Test
	public void licensesPresentAtTheStartHaveTheirCopiesInTheStatistics() throws Exception {
		server.release();
		dir = copyShippedConfig();
		File xml = new File(dir, "lserver.xml");
		// The configuration names the nested class by its binary name, with $ between the outer
		// and nested class.
		Files.write(xml.toPath(), new String(Files.readAllBytes(xml.toPath()))
		    .replace("LauncherStorageModule", "LicenseServerTest$VerifiedLaunchers").getBytes());
		new File(dir, "licenses").mkdir();
		// One F1 license file with 2 copies, placed in a licenses folder of the fresh copy before
		// the server starts.
		Files.write(new File(dir, "licenses/F1.lic").toPath(),
		    "licenseNumber=F1\nproduct=DemoCalc\nlicenseType=3\nnumberCopies=2\n".getBytes());
		server = startLicensed(dir);
		String csv = new String(server.getLicensingStatisticsModule().downloadStatistics(0, "licenseStatistics"));
		assertTrue(csv, csv.contains("\"F1\",0,\"\",0,2,"));
	}
}
