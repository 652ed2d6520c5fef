/*
 * Runs the console's summary screen against a real licence server started from the shipped
 * configuration. Before the frame is built, the console's saved connections are written and
 * reloaded. Each test opens the frame through open, connects through the screen's dashboard, and
 * reads labels and counters on the event thread. close tears down in reverse order, each step only
 * for what was created. lock produces server activity through a floating licence request, and all
 * walks the component tree for the labels and buttons the assertions read.
 */
package com.jp.app.protection.mconsole;

import static org.junit.Assert.*;

import com.jp.protection.priv.pro.lserver.LicenseServer;
import com.jp.protection.priv.pro.lserver.LicenseServerTest;
import com.jp.protection.priv.pro.lserver.LicensingStatisticsModule;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.rmi.RMISSLClientSocketFactory;

import dev.gui.BaseDialog;
import dev.kit.appshell.mconsole.ServerConnection;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console's summary screen in its main window, connected to a licensing server that runs behind its licence check.
 */
public class LicensingServerSummaryScreenTest {

	/**
	 * Set by open, openConnectedTo and lock, and read by close, which skips the ones a test left
	 * null.
	 */
	private ManagementConsoleMainTest.Console console;
	private ManagementConsoleFrame frame;
	private LicensingServerSummaryScreen screen;
	private LicenseServer server;
	private LicensingServiceProvider provider;

	/**
	 * Replaces the saved connections with the given ones and round-trips them through save and
	 * reload, so the screen starts from what a restart would load; a call with no arguments saves
	 * an empty list. frame and screen are fields because they are assigned inside the event-thread
	 * lambda.
	 */
	private void open(ServerConnection... saved) throws Exception {
		console = new ManagementConsoleMainTest.Console();
		console.connections().clear();
		for (ServerConnection connection : saved) {
			console.connections().add(connection);
		}
		console.saveServerConnections();
		console.reloadServerConnections();
		SwingUtilities.invokeAndWait(() -> {
			frame = new ManagementConsoleFrame(console);
			frame.build();
			screen = new LicensingServerSummaryScreen();
			frame.addScreen(screen);
		});
	}

	/** The server's configuration sets java.awt.headless: the display is taken before any server starts. */
	@BeforeClass
	public static void display() {
		// Runs once before any server start; the assertion fails the class at once if AWT still
		// reports headless.
		System.setProperty("java.awt.headless", "false");
		assertFalse(GraphicsEnvironment.isHeadless());
	}

	@After
	public void close() throws Exception {
		// The dashboard disconnects and the frame is disposed before the provider and server are
		// released; each step runs only if its object was created, so a test that never locked
		// skips the provider.
		if (frame != null) {
			SwingUtilities.invokeAndWait(() -> {
				screen.getServerConnectionDashboard().disconnect();
				frame.getFrame().dispose();
			});
		}
		if (provider != null) {
			provider.release();
		}
		if (server != null) {
			server.release();
		}
	}

	/** Starts a server behind its licence check and opens the console with a saved connection to it. */
	private void openConnectedTo(String password) throws Exception {
		server = LicenseServerTest.startLicensed(LicenseServerTest.copyShippedConfig());
		open(new ServerConnection("localhost", LicenseServerTest.port("management"), "admin", password));
		SwingUtilities.invokeAndWait(() -> screen.getServerConnectionDashboard().connect(console.connections().get(0)));
	}

	/** A floating licence of a product over RMI: the server's licence allows DemoCalc only. */
	private int lock(String product) {
		// Created on the first lock of a test and released in close, so tests that never lock open
		// no RMI provider.
		if (provider == null) {
			provider = LicensingServiceProviderFactory.getInstance().createProvider("localhost:" + LicenseServerTest.port("rmi"), null);
		}
		// Returns the server's result code; the tests expect 1 for the product the server's
		// licence allows and 2 for any other.
		return provider.createLicensingService(null).lockLicense(floating(product), null).getResult();
	}

	/**
	 * Also used by the command-line test; builds a one-copy request for licence number 123 with
	 * user licensing model 4.
	 */
	static LicenseDataImpl.RequestImpl floating(String product) {
		LicenseDataImpl.RequestImpl request = new LicenseDataImpl.RequestImpl();
		request.setLicenseNumber("123");
		request.setProduct(product);
		request.setNumberCopies(1);
		request.setUserLicensingModel(4);
		return request;
	}

	/**
	 * Returns the text of the first label, in depth-first order, that starts with the prefix, or
	 * null; the status line and the HTML details table are both found this way.
	 */
	private String label(String prefix) {
		for (JLabel label : all(screen, JLabel.class, new ArrayList<JLabel>())) {
			if (label.getText() != null && label.getText().startsWith(prefix)) {
				return label.getText();
			}
		}
		return null;
	}

	@Test
	public void theScreenShowsTheServersCountersAndMarksEachChangeForFiveSeconds() throws Exception {
		openConnectedTo("admin");
		SwingUtilities.invokeAndWait(() -> { // the screen is read on the event thread, where it refreshes
			// The mark delay is cut to 300 ms so that the final waitFor sees the decoration
			// cleared well within its 10 s limit.
			screen.fActivityDelayedInvoker.setDelay(300);
			assertEquals("Connected to admin@localhost:" + LicenseServerTest.port("management"), label("Connected"));
			String details = label("<html><table>");
			assertTrue(details, details.contains(server.getStatus().getName() + "</td>") && details.contains(">licensed</td>")
			    && details.contains(">DemoCalc</td>"));
		});

		// The lock runs off the event thread, and refresh is then called explicitly rather than
		// waiting for the screen's own refresh.
		assertEquals(1, lock("DemoCalc"));
		LicensingStatisticsModule statistics = server.getLicensingStatisticsModule();
		SwingUtilities.invokeAndWait(() -> { // in the same event as the refresh: the shortened mark delay cannot end first
			screen.refresh();
			StatisticsDashboard dashboard = screen.fStatisticsDashboard;
			// After one successful lock the counters must read 1 succeeded, 0 failed, 0 errors and
			// 1 active session, and the succeeded count must match the server's statistics module.
			assertEquals(Arrays.asList(1, 0, 0, 1), Arrays.asList(dashboard.getRequestSucceededCount(), dashboard.getRequestFailedCount(),
			    dashboard.getRequestErrorsCount(), dashboard.getActiveLicenseSessionCount()));
			assertEquals(statistics.getRequestsSucceededCount(0), dashboard.getRequestSucceededCount());
			assertEquals("1", dashboard.fActiveLicenseSessionLabel.getText());
			assertEquals(LicensingServerSummaryScreen.ACTIVITY_SUCCESS, screen.getActivity());
			assertSame(MConsoleResources.ACTIVITY_SUCCESS_ICON, screen.fLargeIcon.getDecoration());
			assertTrue(screen.fLargeIcon.isDecorationVisible());
		});

		// A product outside the licence returns 2 and raises the failed count to 1, which switches
		// the activity to failure; the rollover icon carries the matching decoration.
		assertEquals(2, lock("OtherProduct"));
		SwingUtilities.invokeAndWait(() -> {
			screen.refresh();
			assertEquals(statistics.getRequestsFailedCount(0), screen.fStatisticsDashboard.getRequestFailedCount());
			assertEquals(1, screen.fStatisticsDashboard.getRequestFailedCount());
			assertEquals(LicensingServerSummaryScreen.ACTIVITY_FAILURE, screen.getActivity());
			assertSame(MConsoleResources.ACTIVITY_FAILURE_ICON, screen.fLargeRolloverIcon.getDecoration());
		});

		// The probe returns null while the decoration shows, so waitFor polls until the 300 ms
		// mark ends and then returns the activity, which must be back to none.
		assertEquals(LicensingServerSummaryScreen.ACTIVITY_NONE,
		    (int) ManagementConsoleMainTest.waitFor(() -> screen.fLargeIcon.isDecorationVisible() ? null : screen.getActivity()));
	}

	@Test
	public void aWrongPasswordIsReported() throws Exception {
		// The server is real but the password is wrong, so the status label carries the server's
		// reason and the dashboard keeps no connection.
		openConnectedTo("wrong");
		assertEquals("Cannot connect to admin@localhost:" + LicenseServerTest.port("management") + ": Wrong user name or password",
		    label("Cannot connect"));
		assertNull(screen.getServerConnectionDashboard().getConnection());
	}

	/**
	 * Depth first, appending to found and returning it, so callers pass a fresh list; a matching
	 * component that is also a container is searched as well.
	 */
	static <T extends Component> List<T> all(Container container, Class<T> type, List<T> found) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				all((Container) c, type, found);
			}
		}
		return found;
	}

	/** Clicks the screen's button of the text; on the event thread. */
	private void click(String text) {
		// Every button with that text is clicked, not only the first one found.
		for (AbstractButton button : all(screen, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (text.equals(button.getText())) {
				button.doClick();
			}
		}
	}

	@Test
	public void theNewConnectionDialogSavesAConnectionThatComesBackAfterARestart() throws Exception {
		open();
		// invokeLater rather than invokeAndWait, so this thread is free to poll for the showing
		// BaseDialog while the click is still being handled.
		SwingUtilities.invokeLater(() -> click("New..."));
		BaseDialog dialog = ManagementConsoleMainTest.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof BaseDialog && w.isShowing()) {
					return (BaseDialog) w;
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			// The four text fields are filled in component order as host, port, user and password,
			// the same values the restarted console must read back.
			List<JTextField> fields = all(dialog.getContentPane(), JTextField.class, new ArrayList<JTextField>());
			fields.get(0).setText("lserver.example");
			fields.get(1).setText("2099");
			fields.get(2).setText("admin");
			fields.get(3).setText("s3cret");
			all(dialog.getContentPane(), AbstractButton.class, new ArrayList<AbstractButton>()).stream()
			    .filter(b -> "OK".equals(b.getText())).findFirst().get().doClick();
		});
		SwingUtilities.invokeAndWait(() -> assertFalse(dialog.isShowing())); // after the dialog's caller went on

		// A fresh console reads the preferences again, so finding the connection proves it was
		// saved, along with its password and the SSL client socket factory.
		ManagementConsoleMainTest.Console restarted = new ManagementConsoleMainTest.Console();
		restarted.reloadServerConnections();
		assertEquals(1, restarted.connections().size());
		ServerConnection back = restarted.connections().get(0);
		assertEquals("admin@lserver.example:2099", back.toString());
		assertEquals("s3cret", back.getPassword());
		assertTrue(back.getClientSocketFactory() instanceof RMISSLClientSocketFactory);
	}
}
