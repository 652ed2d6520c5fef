/*
 * Adapts the generic PeerListener callbacks to discovery-named ones. The default methods cast the
 * peer to NetworkDiscovery and wrap each received Message in a DiscoveryInfo, so implementers only
 * write the three abstract methods.
 */
package dev;

import java.net.InetAddress;

/**
 * The {@link PeerListener} of a {@link NetworkDiscovery}, under the names
 * the GUI uses.
 */
public interface NetworkDiscoveryListener extends PeerListener {

	void onDiscoveryAttached(NetworkDiscovery discovery);

	void onDiscoveryDetached(NetworkDiscovery discovery);

	void onAddressFound(NetworkDiscovery discovery, InetAddress address, DiscoveryInfo message);

	/**
	 * The cast throws ClassCastException if this listener is attached to a MulticastPeer that is
	 * not a NetworkDiscovery.
	 */
	default void onStarted(MulticastPeer peer) {
		onDiscoveryAttached((NetworkDiscovery) peer);
	}

	default void onStopped(MulticastPeer peer) {
		onDiscoveryDetached((NetworkDiscovery) peer);
	}

	default void onReceived(MulticastPeer peer, InetAddress source, Message packet) {
		onAddressFound((NetworkDiscovery) peer, source, new DiscoveryInfo(packet));
	}
}
