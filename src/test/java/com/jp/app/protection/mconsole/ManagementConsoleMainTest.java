/*
 * Tests the console's start-up: argument parsing, the main window and its About box, the copying
 * of old preferences, the stored look and feel, and the saved server connections. Console gives
 * this and the other console tests access to the model's connection list. printed swaps System.out
 * for a buffer around a call, and waitFor polls Swing state from a test thread. Tests that write
 * look-and-feel or connection entries remove or clear them at the end, because Console shares the
 * real console's preferences node.
 */
package com.jp.app.protection.mconsole;

import static org.junit.Assert.*;

import com.dialog.MessageDialog;
import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

import dev.kit.appshell.AppFrame;
import dev.kit.appshell.mconsole.ServerConnection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ManagementConsoleMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A console whose model the test can reach. */
	static class Console extends ManagementConsoleMain {
		/**
		 * Uses the console's own preferences node name, so it reads and writes the same settings
		 * as ManagementConsoleMain.
		 */
		Console() {
			super(consoleNodeName);
		}

		List<ServerConnection> connections() {
			return consoleModel.getServerConnections();
		}
	}

	/**
	 * The buffer's PrintStream flushes automatically, and System.out is restored in finally even
	 * when the call throws; the call's result goes into result[0] because the method returns the
	 * printed text.
	 */
	static String printed(Callable<Boolean> run, boolean[] result) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			result[0] = run.call();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void helpPrintsUsageAndAWrongOptionStillOpensTheWindow() throws Exception {
		boolean[] gui = new boolean[1];
		// parseArguments returns whether the window should open: false after -help, and true after
		// an unknown option, which also prints the parser's message.
		String usage = printed(() -> ManagementConsoleMain.parseArguments(new String[] { "-help" }), gui);
		assertFalse(gui[0]);
		assertTrue(usage, usage.contains("version " + new VersionInfo().getFullVersion()));
		assertTrue(usage, usage.contains("usage: ManagementConsoleMain"));
		assertTrue(usage, usage.contains("-config <config>") && usage.contains("-command <command>") && usage.contains("-help"));

		String wrong = printed(() -> ManagementConsoleMain.parseArguments(new String[] { "-bogus" }), gui);
		assertTrue(gui[0]);
		assertTrue(wrong, wrong.contains("Unrecognized option: -bogus"));
	}

	/** Waits up to 10 s for a value of the probe, which reads the Swing state on the event thread. */
	static <T> T waitFor(Supplier<T> probe) throws Exception {
		AtomicReference<T> value = new AtomicReference<T>();
		// 100 tries with 100 ms sleeps set the 10 s limit. The probe runs inside invokeAndWait so
		// it reads Swing state on the event thread, and a null value means not yet.
		for (int i = 0; i < 100; i++) {
			SwingUtilities.invokeAndWait(() -> value.set(probe.get()));
			if (value.get() != null) {
				return value.get();
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	private static AbstractButton find(Container container, String text) {
		// A JMenu keeps its items in its popup, so its menu components are searched instead of its
		// children; a match inside a subtree is looked up a second time to return it.
		for (Component c : container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container && find((Container) c, text) != null) {
				return find((Container) c, text);
			}
		}
		return null;
	}

	@Test
	public void mainOpensTheWindowWhoseAboutBoxShowsTheVersion() throws Exception {
		// With no stored look and feel, the default applies, which must be Alloy.
		Preferences.userRoot().node(ManagementConsoleMain.consoleNodeName).remove("lookAndFeel");
		ManagementConsoleMain.main(new String[0]);
		JFrame frame = waitFor(() -> AppFrame.getMainFrame() != null && AppFrame.getMainFrame().isShowing() ? AppFrame.getMainFrame() : null);
		try {
			assertTrue(UIManager.getLookAndFeel() instanceof AlloyLookAndFeel);
			assertNotNull(ManagementConsoleMain.getApplication().getServiceRegistry().getService(HelpSet.class));
			JMenuBar bar = frame.getJMenuBar();
			assertEquals("File", bar.getMenu(0).getText());
			assertEquals("View", bar.getMenu(1).getText());
			assertEquals("Help", bar.getMenu(2).getText());
			assertNotNull(find(bar.getMenu(2), "Contents"));

			// invokeLater, so this thread can poll for the showing MessageDialog while the click
			// is still being handled.
			SwingUtilities.invokeLater(() -> find(bar.getMenu(2), "About").doClick());
			MessageDialog about = waitFor(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof MessageDialog && w.isShowing()) {
						return (MessageDialog) w;
					}
				}
				return null;
			});
			VersionInfo version = new VersionInfo();
			assertEquals("<html><b>Version " + version.getVersion() + "</b><br>Build " + version.getBuildVersion() + "</html>", about.getSubtitle());
			SwingUtilities.invokeAndWait(() -> find(about.getContentPane(), "Close").doClick());
			assertFalse(about.isShowing());
		} finally {
			// Disposed on the event thread even when an assertion fails, so later tests do not
			// start with this main frame showing.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	public void theOldPreferencesAreCopiedOnlyOnTheFirstRun() throws Exception {
		Preferences root = Preferences.userRoot();
		// The new node is removed so that the console sees a first run and copies the value from
		// the old node.
		if (root.nodeExists(ManagementConsoleMain.consoleNodeName)) {
			root.node(ManagementConsoleMain.consoleNodeName).removeNode();
		}
		root.node("/com/jp/protection/mconsole").put("lookAndFeel", "com.jgoodies.looks.plastic.PlasticLookAndFeel");

		Console first = new Console();
		assertEquals("com.jgoodies.looks.plastic.PlasticLookAndFeel", first.getLookAndFeelName());
		first.getPreferences().put("lookAndFeel", "javax.swing.plaf.metal.MetalLookAndFeel");
		first.getPreferences().flush();

		// Once the new node has a value, it wins over the old node, so a second console reads
		// Metal, not Plastic.
		assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", new Console().getLookAndFeelName());
		root.node("/com/jp/protection/mconsole").removeNode();
		first.getPreferences().remove("lookAndFeel");
	}

	@Test
	public void theChosenLookAndFeelIsStoredAndComesBackAtTheNextStart() throws Exception {
		Console console = new Console();
		// The menu item is clicked on the event thread; the chosen look and feel must both apply
		// now and be what a new Console reads.
		console.installLookAndFeels();
		LookAndFeel before = UIManager.getLookAndFeel();
		try {
			SwingUtilities.invokeAndWait(() -> {
				ManagementConsoleFrame frame = new ManagementConsoleFrame(console);
				frame.build();
				find(frame.getFrame().getJMenuBar().getMenu(1), "Plastic XP").doClick();
			});
			assertTrue(UIManager.getLookAndFeel() instanceof PlasticXPLookAndFeel);
			assertEquals(PlasticXPLookAndFeel.class.getName(), new Console().getLookAndFeelName());
		} finally {
			console.getPreferences().remove("lookAndFeel");
			UIManager.setLookAndFeel(before);
		}
	}

	@Test
	public void savedPasswordsAreKeptEncryptedAndConnectionsSavedBeforeStillLoad() throws Exception {
		Console console = new Console();
		console.connections().clear();
		console.connections().add(new ServerConnection("localhost", 9999, "admin", "s3cret"));
		console.saveServerConnections();
		Preferences entry = console.getPreferences().node("serverConnections/0");
		// No stored value of the saved entry may contain the password text.
		for (String key : entry.keys()) {
			assertFalse(key, entry.get(key, "").contains("s3cret"));
		}
		console.reloadServerConnections();
		assertEquals("s3cret", console.connections().get(0).getPassword());

		// An entry with a plain password key and no encrypted one, as saved before, must still
		// load.
		entry.remove("encryptedPassword");
		entry.put("password", "plain");
		console.reloadServerConnections();
		assertEquals("plain", console.connections().get(0).getPassword());
		console.connections().clear();
		console.saveServerConnections();
	}

	@Test
	public void aLauncherConfigReadNeitherEncryptedNorPlainIsReported() throws Exception {
		try {
			// An empty file is neither form, so loading it must throw with a message that names
			// the plain form.
			ManagementConsoleMain.loadLauncherConfig(tmp.newFile("empty.cfg"));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("plain launcher configuration"));
		}
	}
}
