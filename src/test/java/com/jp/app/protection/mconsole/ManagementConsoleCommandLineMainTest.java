/*
 * Runs ManagementConsoleMain.main with -command against a licensed server and compares the
 * captured standard output. run writes the commands to a temporary file and captures the output
 * through ManagementConsoleMainTest.printed. connect starts the server on its first use in a test
 * and returns the matching connect command line. Before each test, reflection clears the console
 * instance's preferences node. After each test, the server is released and java.awt.headless goes
 * back to the value read when the test object was built.
 */
package com.jp.app.protection.mconsole;

import static org.junit.Assert.*;

import com.jp.protection.priv.pro.lserver.LicenseServer;
import com.jp.protection.priv.pro.lserver.LicenseServerTest;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.lserver.LicensingService;

import dev.kit.appshell.mconsole.ServerConnection;
import dev.kit.appshell.mconsole.gui.PowerConsoleMain;

import java.io.File;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ManagementConsoleMain -command runs command files against a licensing server behind its licence check.
 */
public class ManagementConsoleCommandLineMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LicenseServer server;

	/** The server's configuration sets java.awt.headless: the value before it comes back for the GUI tests. */
	private final String headless = System.getProperty("java.awt.headless");

	/** ManagementConsoleMainTest removes the console's preferences node: the console's own instance takes it anew. */
	@Before
	public void takePreferencesAnew() throws Exception {
		// Reflection reaches the private static instance and the preferences node field declared
		// on its superclass PowerConsoleMain; setting the node to null lets the instance take the
		// node again.
		Field instance = ManagementConsoleMain.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Field node = PowerConsoleMain.class.getDeclaredField("preferencesNode");
		node.setAccessible(true);
		node.set(instance.get(null), null);
	}

	@After
	public void stop() {
		if (server != null) {
			server.release();
		}
		// A null captured value means the property was unset, so it is cleared rather than set.
		if (headless == null) {
			System.clearProperty("java.awt.headless");
		} else {
			System.setProperty("java.awt.headless", headless);
		}
	}

	private String connect(String user) throws Exception {
		if (server == null) {
			server = LicenseServerTest.startLicensed(LicenseServerTest.copyShippedConfig());
		}
		// The user name doubles as the password, so connect("admin") logs in as admin with
		// password admin.
		return "connect localhost " + LicenseServerTest.port("management") + " " + user + " " + user + "\n";
	}

	/** Runs the commands through the console's main, as -command FILE [-config FILE]; returns what it printed. */
	private String run(String commands, String... config) throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), commands.getBytes());
		// The -config pair is added only when a configuration path is passed, and only the first
		// one is used.
		String[] args = config.length == 0 ? new String[] {"-command", file.getPath()} : new String[] {"-command", file.getPath(), "-config", config[0]};
		// The lambda returns true only to satisfy Callable; the result array is not read
		// afterwards.
		return ManagementConsoleMainTest.printed(() -> {
			ManagementConsoleMain.main(args);
			return true;
		}, new boolean[1]);
	}

	private LicensingService client(String ipAddress) {
		// The ipAddress property is passed to the server's licensing service, so locks through it
		// come from that address.
		return server.createLicensingService(Collections.singletonMap("ipAddress", ipAddress));
	}

	@Test
	public void aCommandFileConnectsThenShowsStatisticsRevokesReplacesAnAccessListAndManagesLaunchers() throws Exception {
		String connect = connect("admin");
		// One lock gives the statistics one success and one active session, and its ticket is the
		// session id revoked later in the script.
		String ticket = client("10.0.0.1").lockLicense(LicensingServerSummaryScreenTest.floating("DemoCalc"), null).getTicket();
		File csv = new File(tmp.getRoot(), "requests.csv");
		File deny = tmp.newFile("deny.xml");
		// deny.xml holds one second-group condition, which the acl output shows inside an all
		// element; either.xml holds two, which come back inside an any element.
		Files.write(deny.toPath(), ("<rules><second><condition propertyKey=\"ipAddress\" operator=\"like\" value=\"10.1.2.*\"/>"
		    + "</second></rules>").getBytes());
		File either = tmp.newFile("either.xml");
		Files.write(either.toPath(), ("<rules><second><condition propertyKey=\"ipAddress\" operator=\"like\" value=\"10.1.2.*\"/>"
		    + "<condition propertyKey=\"userName\" operator=\"like\" value=\"mallory\"/></second></rules>").getBytes());
		File config = tmp.newFile("democalc.cfg");
		try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(config.toPath()))) {
			// A serialized launcher configuration whose identifier, DemoCalc-pro-1-0, is what
			// remove-launcher names later in the script.
			out.writeObject(new ProtectionLauncherConfig(new ProductInfo("DemoCalc", "Demo Calculator", "pro", 1, 0), new byte[] {1}, 0));
		}
		// The script includes a comment line and a bare revoke that must print its usage error. It
		// lists the launchers before and after the removal, and the last listing must end the
		// output with zero configurations.
		String out = run(connect + "# today\nstatistics\ndownload requestLog " + csv + " all\nsessions\nrevoke " + ticket + " Needed elsewhere\n"
		    + "revoke\nacl-set 2 " + deny + "\nacl 2\nacl-set 3 " + either + "\nacl 3\nadd-launcher\nlaunchers\nremove-launcher DemoCalc-pro-1-0\nlaunchers\n", config.getPath());
		assertTrue(out, out.contains("admin@localhost:" + LicenseServerTest.port("management") + "> statistics\nRequests succeeded: 1\n"
		    + "Requests failed: 0\nErrors: 0\nMost licence sessions: 1\nActive licence sessions: 1\n"));
		assertTrue(out, out.contains("Document requestLog: Request log"));
		assertTrue(out, out.contains("Saved " + csv.length() + " bytes to " + csv));
		assertTrue(out, out.contains("LicenseSessionData[fSessionID=" + ticket + ","));
		assertTrue(out, out.contains("\n1 licence session(s)\n"));
		assertTrue(out, out.contains("Revoked " + ticket + "\n"));
		assertTrue(out, out.contains("Error: Usage: revoke SESSION_ID [MESSAGE]"));
		assertTrue(out, out.contains("Replaced the second condition of access list 2\n"));
		assertTrue(out, out.contains("<second>\n    <all>\n      <condition propertyKey=\"ipAddress\" operator=\"like\" value=\"10.1.2.*\"/>\n"));
		assertTrue(out, out.contains("<second>\n    <any>\n      <condition propertyKey=\"ipAddress\" operator=\"like\" value=\"10.1.2.*\"/>\n"
		    + "      <condition propertyKey=\"userName\" operator=\"like\" value=\"mallory\"/>\n    </any>"));
		assertTrue(out, out.contains("Added the launcher configuration " + config + "\n"));
		assertTrue(out, out.contains("launchers\nDemoCalc-pro-1-0 Demo Calculator\n1 launcher configuration(s)\n"));
		assertTrue(out, out.contains("Removed DemoCalc-pro-1-0\n"));
		assertTrue(out, out.endsWith("launchers\n0 launcher configuration(s)\n"));
	}

	@Test
	public void aFailedConnectionIsReportedOnceAndAnUnknownCommandToo() throws Exception {
		int port;
		// Binding port 0 and closing the socket gives a port that was free a moment ago, so the
		// saved connection is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		ManagementConsoleMainTest.Console console = new ManagementConsoleMainTest.Console();
		console.connections().clear();
		console.connections().add(new ServerConnection("localhost", port, "admin", "admin"));
		console.saveServerConnections();
		// There is no connect command, so statistics uses the saved connection. The exact match
		// proves that sessions prints nothing after the refusal and the unknown command.
		String out = run("statistics\nfrobnicate now\nsessions\n");
		assertEquals("admin@localhost:" + port + "> statistics\nCannot connect to admin@localhost:" + port + ": Connection refused\n"
		    + "Unknown command: frobnicate now\n", out);
	}
}
