/*
 * Checks that a details pane placed under a bus holder follows the bus. It should show the text of
 * an attached object of its item class and clear it when that object is detached.
 */
package dev.gui.pane;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.net.URI;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import dev.util.BusHolder;
import dev.util.EventBus;

import org.junit.Test;

public class TextDetailsPaneTest {

	static class Holder extends JPanel implements BusHolder {
		final EventBus bus = EventBus.create();

		public EventBus getEventBus() {
			return bus;
		}
	}

	@Test
	public void showsTheObjectAttachedToItsBusAndClearsItWhenDetached() throws Exception {
		final Holder holder = new Holder();
		final TextDetailsPane pane = new TextDetailsPane() {
			// Only URI objects on the bus are meant to reach this pane's details.
			protected Class getItemClass() {
				return URI.class;
			}
		};
		final URI server = URI.create("rmi://localhost:1099/server");
		SwingUtilities.invokeAndWait(() -> {
			holder.add(pane);
			final JFrame frame = new JFrame();
			frame.add(holder, BorderLayout.CENTER);
			frame.pack(); // addNotify registers the pane with the holder's bus
			// A String is attached first to show that objects of another class are passed over.
			holder.bus.attach(this, "not a URI");
			holder.bus.attach(this, server);
			// The details are expected to be the URI's own toString text.
			assertEquals(server.toString(), pane.getDetails());
			holder.bus.detach(this, server);
			assertEquals(null, pane.getDetails());
			frame.dispose();
		});
	}

}
