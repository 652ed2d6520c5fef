/*
 * Runs a sending peer and a receiving discovery on one free local port and session. The first test
 * checks that the combo lists the answering host as host:suffix, selects it, and detaches the
 * discovery after its stop delay. The second test reports found addresses by hand with a static
 * toggle set, and checks that each address is listed once and that an action flag stays unset.
 */
package dev.gui.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

import dev.DiscoveryInfo;
import dev.Message;
import dev.MulticastPeer;
import dev.NetworkDiscovery;
import dev.gui.actions.BasicAction;

public class NetworkDiscoveryComboboxTest {

	@Test
	public void listsAnsweringHostWithSuffixAndStopsAfterDelay() throws Exception {
		int port;
		try (DatagramSocket s = new DatagramSocket(0)) {
			port = s.getLocalPort();
		}
		String session = UUID.randomUUID().toString();
		MulticastPeer server = new MulticastPeer(MulticastPeer.FLAG_SEND);
		server.setPort(port);
		server.setSessionId(session);
		// The extra value becomes the suffix after the colon in the combo's items.
		server.setExtraValue("1099");
		Thread.sleep(10); // the discovery takes replies stamped with its own start time for its own
		final NetworkDiscovery discovery = new NetworkDiscovery(MulticastPeer.FLAG_RECEIVE);
		discovery.setPort(port);
		discovery.setSessionId(session);
		final CountDownLatch stopped = new CountDownLatch(1);
		// The latch is released when the combo detaches the discovery.
		final NetworkDiscoveryCombobox combo = new NetworkDiscoveryCombobox() {
			@Override
			public void onDiscoveryDetached(NetworkDiscovery d) {
				stopped.countDown();
			}
		};
		combo.setSelectFirstAddress(true);
		combo.setNetworkDiscovery(discovery);
		// The discovery is detached 1500 ms after it starts; the test waits up to 10 s for that.
		combo.setStopDelay(1500);
		server.start();
		try {
			// Discovery is started on the event thread.
			SwingUtilities.invokeAndWait(combo::startDiscovery);
			assertTrue(stopped.await(10, TimeUnit.SECONDS));
			// The combo is read on the event thread. The expected text is built from the host name
			// of the single address the discovery saw.
			SwingUtilities.invokeAndWait(() -> {
				String host = ((InetAddress) discovery.getSeenAddresses().iterator().next()).getHostName();
				assertEquals(1, combo.getItemCount());
				assertEquals(host + ":1099", combo.getItemAt(0));
				assertEquals(host + ":1099", combo.getSelectedItem());
			});
		} finally {
			server.stop();
		}
	}

	@Test
	public void eachAddressIsListedOnceWhileTheAutoToggleIsSet() throws Exception {
		NetworkDiscoveryCombobox.sAutoToggle = true;
		try {
			NetworkDiscoveryCombobox combo = new NetworkDiscoveryCombobox();
			for (String ip : new String[] { "127.0.0.1", "127.0.0.2", "127.0.0.2", "127.0.0.2" }) {
				combo.onAddressFound(null, InetAddress.getByName(ip), new DiscoveryInfo(new Message()));
			}
			assertEquals(2, combo.getItemCount());
			assertFalse(BasicAction.toggle);
		} finally {
			// Both statics are reset in finally so that later tests see their defaults.
			NetworkDiscoveryCombobox.sAutoToggle = false;
			BasicAction.toggle = false;
		}
	}
}
