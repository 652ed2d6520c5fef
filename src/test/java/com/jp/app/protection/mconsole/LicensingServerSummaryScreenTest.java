package com.jp.app.protection.mconsole;

import static org.junit.Assert.*;

import com.jp.protection.pub.pro.lserver.rmi.RMISSLClientSocketFactory;

import dev.gui.BaseDialog;
import dev.kit.appshell.mconsole.ServerConnection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The console's summary screen in its main window, connected to a licensing server that runs behind its licence check.
 */
public class LicensingServerSummaryScreenTest {

	private ManagementConsoleMainTest.Console console;
	private ManagementConsoleFrame frame;
	private LicensingServerSummaryScreen screen;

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

	@After
	public void close() throws Exception {
		if (frame != null) {
			SwingUtilities.invokeAndWait(() -> {
				screen.getServerConnectionDashboard().disconnect();
				frame.getFrame().dispose();
			});
		}
	}

	static <T> T waitFor(Callable<T> probe) throws Exception {
		for (int i = 0; i < 100; i++) {
			T value = probe.call();
			if (value != null) {
				return value;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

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
		for (AbstractButton button : all(screen, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (text.equals(button.getText())) {
				button.doClick();
			}
		}
	}

	@Test
	public void theNewConnectionDialogSavesAConnectionThatComesBackAfterARestart() throws Exception {
		open();
		SwingUtilities.invokeLater(() -> click("New..."));
		BaseDialog dialog = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof BaseDialog && w.isShowing()) {
					return (BaseDialog) w;
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			List<JTextField> fields = all(dialog.getContentPane(), JTextField.class, new ArrayList<JTextField>());
			fields.get(0).setText("lserver.example");
			fields.get(1).setText("2099");
			fields.get(2).setText("admin");
			fields.get(3).setText("s3cret");
			all(dialog.getContentPane(), AbstractButton.class, new ArrayList<AbstractButton>()).stream()
			    .filter(b -> "OK".equals(b.getText())).findFirst().get().doClick();
		});
		SwingUtilities.invokeAndWait(() -> assertFalse(dialog.isShowing())); // after the dialog's caller went on

		ManagementConsoleMainTest.Console restarted = new ManagementConsoleMainTest.Console();
		restarted.reloadServerConnections();
		assertEquals(1, restarted.connections().size());
		ServerConnection back = restarted.connections().get(0);
		assertEquals("admin@lserver.example:2099", back.toString());
		assertEquals("s3cret", back.getPassword());
		assertTrue(back.getClientSocketFactory() instanceof RMISSLClientSocketFactory);
	}
}
