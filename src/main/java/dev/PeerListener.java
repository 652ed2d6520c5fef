package dev;

import java.net.InetAddress;
import java.util.EventListener;

/**
 * The PeerListener interface defines methods to receive interesting events 
 * related to peer discovery.
 * 
 * @see MulticastPeer
 */
public interface PeerListener extends EventListener {

	/**
	 * Called when the multicast peer should be listening for, or sending peer requests.
	 * 
	 * @param peer the peer firing the event.
	 */
	void onStarted(MulticastPeer peer);
	
	/**
	 * Called when the multicast peer should not be listening for, or sending peer requests.
	 * 
	 * @param peer the peer firing the event.
	 */
	void onStopped(MulticastPeer peer);
	
	/**
	 * Called when the multicast peer has notification of an incoming response from a recipient.
	 * 
	 * @param peer the peer firing the event.
	 * @param source the address from which the peer has been seen.
	 * @param packet the packet associated with this peer.
	 */
	void onReceived(MulticastPeer peer, InetAddress source, Message packet);

}
