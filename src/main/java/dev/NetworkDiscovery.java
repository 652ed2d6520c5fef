package dev;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.SwingUtilities;

/**
 * The {@link MulticastPeer} under the name the GUI uses. Its listeners are
 * {@link NetworkDiscoveryListener}s; the responses found reach them on the
 * Swing event thread.
 */
public class NetworkDiscovery extends MulticastPeer {

	/**
	 * Create a new discovery.
	 * 
	 * @param flags one or more flags, such as FLAG_RECEIVE.
	 */
	public NetworkDiscovery(int flags) throws UnknownHostException {
		super(flags);
	}

	@Override
	protected void fireReceived(final InetAddress source, final Message packet) {
		// Listeners run later on the Swing event thread, so they may update the GUI; the receiving
		// thread does not wait for them.
		SwingUtilities.invokeLater(() -> super.fireReceived(source, packet));
	}
}
