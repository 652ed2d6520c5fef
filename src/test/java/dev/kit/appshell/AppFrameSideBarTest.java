/*
 * Builds an application frame around a console main with no-op platform hooks and registers two
 * screens. Each screen should get a sidebar page, and the first one added should be shown and
 * activated. Clicking the second page should swap the displayed screen and log deactivate and
 * activate in order. It should also swap the toolbar button each screen adds to the help menu
 * group while active.
 */
package dev.kit.appshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dev.gui.actions.BasicAction;
import dev.kit.appshell.comp.sidebar.SideBar;
import dev.kit.appshell.comp.sidebar.SideBarPage;
import dev.kit.appshell.comp.toolbar.ActionToolbarHost;
import dev.kit.appshell.mconsole.gui.PowerConsoleMain;
import dev.kit.appshell.mconsole.gui.SummaryManagementScreen;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AppFrameSideBarTest {

	/**
	 * This log is shared by every Screen and records activation order across screens.
	 */
	static final List<String> events = new ArrayList<String>();

	static class Screen extends SummaryManagementScreen {
		final String fName;

		final BasicAction fRefresh = new BasicAction() {
			public void performAction(Object source, String event) {
			}
		};

		Screen(String name) {
			fName = name;
			fRefresh.setLabel("Refresh " + name);
		}

		public String getScreenName() {
			return fName;
		}

		/**
		 * The screen's refresh action is in the group only while the screen is active, so the
		 * toolbar shows one screen's button at a time.
		 */
		public void onActivate() {
			events.add("activate " + fName);
			fAppFrame.MENU_HELP_ACTION_GROUP.add(fRefresh);
		}

		public void onDeactivate() {
			events.add("deactivate " + fName);
			fAppFrame.MENU_HELP_ACTION_GROUP.remove(fRefresh);
		}
	}

	/**
	 * Collects the text of visible buttons at any depth. It descends into every child container
	 * that is not a button.
	 */
	static void buttons(Container c, List<String> texts) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && child.isVisible())
				texts.add(((JButton) child).getText());
			else if (child instanceof Container)
				buttons((Container) child, texts);
		}
	}

	/**
	 * Sends enter, press and release with button 1 at (5, 5). No click event is sent.
	 */
	static void click(Component page) {
		for (int id : new int[] { MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			page.dispatchEvent(new MouseEvent(page, id, 0L, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void registeredScreensArePagesAndAClickActivatesOne() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The overridden hooks do nothing, so the frame can be built without look and feels or
			// stored connections.
			AppFrame frame = new AppFrame(new PowerConsoleMain("appframe-test") {
				public void installLookAndFeels() {
				}

				public String getLookAndFeelName() {
					return null;
				}

				public void reloadServerConnections() {
				}

				public void saveServerConnections() {
				}

				public void macAbout() {
				}
			}, "Test");
			frame.build();
			Screen server = new Screen("Server"), stats = new Screen("Statistics");
			frame.addScreen(server);
			frame.addScreen(stats);

			// In the content pane, child 0 is the toolbar host, child 1 the scroll pane around the
			// side bar, and child 2 the screen on show.
			SideBar bar = (SideBar) ((JScrollPane) frame.fContentPane.getComponent(1)).getViewport().getView();
			assertEquals(2, bar.getComponentCount());
			SideBarPage page = (SideBarPage) bar.getComponent(1);
			assertEquals("Statistics", page.getSideBarItem().getLabel());
			// The first screen added is shown without any click, and its activation is the first
			// logged event.
			assertSame(server, frame.fContentPane.getComponent(2));

			click(page);
			assertSame(stats, frame.fContentPane.getComponent(2));
			assertEquals("[activate Server, deactivate Server, activate Statistics]", events.toString());
			List<String> toolbar = new ArrayList<String>();
			buttons((ActionToolbarHost) frame.fContentPane.getComponent(0), toolbar);
			// The collected labels are the failure message, so a mismatch shows what the toolbar
			// held.
			assertTrue(toolbar.toString(), toolbar.contains("Refresh Statistics") && !toolbar.contains("Refresh Server"));
		});
	}
}
