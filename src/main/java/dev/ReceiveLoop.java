package dev;

import java.net.DatagramPacket;

/**
 * Companion class for the MulticastPeer class, used to poll for incoming packets and otherwise manages the receive thread.
 */
class ReceiveLoop implements Runnable {

	/*
	 @see java.lang.Runnable#run()
	 */
	public void run() {
		final int tallied = MulticastPeer.tally;
		try
		{
			// Create the buffer for receiving.
			int buflen = owner.socket.getReceiveBufferSize();
			// The buffer is sized once, from the socket's receive buffer size, and the one packet
			// is reused for every datagram.
			byte[] buffer = new byte[buflen];

			// Create the datagram packet.
			DatagramPacket packet = new DatagramPacket(buffer, buflen);

			// Loop for incoming packets (or socket exceptions). When they occur,
			// simply stop the server and let the caller figure out how to restart it.
			try
			{
				// Do the deed...
				while (owner.running)
				{
					// Wait for a request.
					owner.socket.receive(packet);

					// Handle the datagram packet received.
					owner.handlePacket(packet);

					if (tallied != 0)
						break;
				}
			}
			catch (Throwable e) {
				// If anything goes wrong, avoid falling out of the
				// thread. Simply stop the server and allow the user
				// to restart.
			}

			// Ensure that the instance has been stopped.
			owner.stop();

		}catch (Exception x) {
			// Only failures outside the receive loop reach the error reporter; failures inside the
			// loop are swallowed and just end it. fireStopped runs after either.
			MulticastPeer.reportError(owner, x);
		}

		// Fire the stopped event.
		owner.fireStopped();

	}

	/**
	 * The creator of this instance.
	 */
	final MulticastPeer owner;

	ReceiveLoop(MulticastPeer owner) {
		this.owner = owner;
	}
}
