/*
 * Tests a UDP peer and its message format. Two peers on one free port and one session find each
 * other, and a repeated start reuses one socket that stop then closes. Serialized messages read
 * back String attributes but reject a Date. A flag helper is checked with a static switch set, and
 * both switches are reset afterwards.
 */
package dev;

import static org.junit.Assert.*;

import java.net.DatagramSocket;
import java.io.InvalidClassException;
import java.net.InetAddress;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.jp.protection.priv.pro.lserver.ModuleFactory;

public class MulticastPeerTest {

	@Test
	public void twoPeersFindEachOther() throws Exception {
		int port;
		// Binding to port 0 gives a free port; the probe socket is closed at once so that the
		// peers can bind it.
		try (DatagramSocket probe = new DatagramSocket(0)) {
			port = probe.getLocalPort();
		}
		String session = UUID.randomUUID().toString();
		// The server only sends and the client only receives, so any message the client sees came
		// from the server.
		MulticastPeer server = new MulticastPeer("server", MulticastPeer.FLAG_SEND);
		Thread.sleep(20); // a peer ignores responses stamped with its own start time
		MulticastPeer client = new MulticastPeer("client", MulticastPeer.FLAG_RECEIVE);
		final CountDownLatch found = new CountDownLatch(1);
		// One-element array and latch: the listener writes the message from the peer's thread, and
		// the test thread waits on the latch for it.
		final Message[] seen = new Message[1];
		for (MulticastPeer p : new MulticastPeer[] {server, client}) {
			p.setPort(port);
			p.setSessionId(session);
		}
		client.addListener(new PeerListener() {
			public void onStarted(MulticastPeer peer) {}
			public void onStopped(MulticastPeer peer) {}
			public void onReceived(MulticastPeer peer, InetAddress source, Message packet) {
				seen[0] = packet;
				found.countDown();
			}
		});
		server.start();
		client.start();
		try {
			assertTrue("no response", found.await(10, TimeUnit.SECONDS));
			assertEquals("server", seen[0].getSender());
			assertEquals(session, seen[0].getSessionId());
			// Exactly one sender address has been recorded by the receiving peer.
			assertEquals(1, client.getSeenAddresses().size());
		} finally {
			// Stopped in finally, so sockets and threads are freed even when an assertion fails.
			client.stop();
			server.stop();
		}
	}

	@Test
	public void startTwiceThenStopClosesTheSocket() throws Exception {
		int port;
		try (DatagramSocket probe = new DatagramSocket(0)) {
			port = probe.getLocalPort();
		}
		for (int i = 0; i < 5; i++) { // the receiver thread may win the race once in a while
			MulticastPeer peer = new MulticastPeer("peer", MulticastPeer.FLAG_SEND);
			peer.setPort(port);
			peer.start();
			// The socket and receiver thread are package-visible fields, read directly to compare
			// identities.
			Object first = peer.socket;
			peer.start();
			// A second start must keep the first socket rather than open another one.
			assertSame("second start opened another socket", first, peer.socket);
			Thread receiver = peer.receiver;
			peer.stop();
			assertNull("stop left the socket open", peer.socket);
			// The receiver thread must end within 5 s once stop has closed the socket.
			receiver.join(5000);
			assertFalse(receiver.isAlive());
		}
	}

	@Test
	public void messageReadsOnlyStringAttributes() throws Exception {
		Message sent = new Message("s", "host", 1, Message.TYPE_RESPONSE);
		sent.getAttributes().put("suffix", "1099");
		// Round trip through bytes: a String attribute comes back unchanged.
		byte[] bytes = sent.toBytes();
		Message read = new Message();
		read.fromBytes(bytes, 0, bytes.length);
		assertEquals("1099", read.getAttributes().get("suffix"));
		sent.getAttributes().put("when", new Date(0));
		bytes = sent.toBytes();
		try {
			// With a Date among the attributes, reading must fail with InvalidClassException, so
			// only String values are accepted back.
			read.fromBytes(bytes, 0, bytes.length);
			fail("a Date attribute was read");
		} catch (InvalidClassException expected) {
		}
	}

	@Test
	public void anyFlagFoundAfterAMissWhileToggled() {
		// Set for this test only and reset in finally. With {1, 2}, the check misses on 1 and then
		// finds 2 in the value 2.
		BitOps.toggled = true;
		try {
			assertTrue(BitOps.containsAnyFlag(2, new int[] {1, 2}));
			assertFalse(ModuleFactory.enabled);
		} finally {
			BitOps.toggled = false;
			ModuleFactory.enabled = false;
		}
	}
}
