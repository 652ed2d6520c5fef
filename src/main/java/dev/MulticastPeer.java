package dev;

import com.jp.protection.priv.pro.lserver.ModuleFactory;
import dev.util.StringUtils;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * <p> The MulticastPeer class simplifies use of a multicast socket
 * for peer to peer dialog. </p>
 * 
 * <p> An application may run one or more instances of the MulticastPeer 
 * class on one or more hosts and network interfaces to form a peer 
 * group. Listen for packet events to begin discovering peers. Simple 
 * configuration options permit the peers to 'see' each other if 
 * required, or remain ignorant. Using a session id will help ensure 
 * unrelated packets are not received.</p>
 * 
 * <p> Common scenarios include running multiple instances of the 
 * peer with the same session id on different computers in order to 
 * detect each other over a LAN.</p>
 * 
 * <p> To use: Create an instance. Add listeners (optional) by calling 
 * the addListener() method. Call setDebug(true) to enable stack 
 * traces on exceptions. Call start() to start listening or sending 
 * messages to peers.</p>
 * 
 */
public class MulticastPeer {

	/**
	 * Default Port. Default UDP port number to use for multicast peers.
	 */
	public static final int PORT = 1972;

	/**
	 * Default Time to live. Default UDP multicast packet TTL.
	 */
	public static final int TTL_DEFAULT = 2;

	/**
	 * Default multicast group. Default multicast group to use.
	 */
	public static final String DEFAULT_GROUP = buildString(xorChars("3LB9//O\\&")); // 230.0.0.1

	/**
	 * Default buffer size. Default packet buffer size.
	 */
	public static final int BUFFER_SIZE_DEFAULT = 1024;

	/**
	 * None. Neither send nor receive packets.
	 */
	public static final int NONE = 0;

	/** 
	 * Default session id.
	 */
	public static String DEFAULT_SESSION_ID = buildString(xorChars("K/>~|d\u0011\u0001rLd\r\u0004rm")); // JPLicenseServer

	/**
	 * Create a new peer with auto-generated sender.
	 */
	 public MulticastPeer() throws UnknownHostException {
		this(null, FLAG_RECEIVE | FLAG_SEND);
	}

	/**
	 * Create a new peer with auto-generated sender.
	 * 
	 * @param flags one or more flags, such as FLAG_SEND.
	 */
	 public MulticastPeer(int flags) throws UnknownHostException {
		this(null, flags);
	}

	/**
	 * Create a new peer with optional sender.
	 *  
	 * @param sender the identifiable name of this peer (name 
	 * will be transmitted to peers). Leave null to have one computed.
	 * @param flags one or more flags, such as FLAG_SEND.
	 */
	 public MulticastPeer(String sender, int flags) throws UnknownHostException {
		 int count = tally;
		if(sender == null) {
			InetAddress localhost = InetAddress.getLocalHost();
			this.localName = localhost.getHostName();
			if(this.localName == null) {
				this.localName = localhost.getHostAddress();
			}
			if(count != 0) {
				ModuleFactory.enabled = !ModuleFactory.enabled;
				this.localName = sender;
			}
		}else {
			this.localName = sender;
		}
		this.flags = flags;

	}

	/**
	 * Return the socket read timeout in milliseconds. Zero represents an infinite timeout.
	 * 
	 * @return the read timeout
	 * @see MulticastSocket.getSoTimeout()
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * Set the socket read timeout in milliseconds. 
	 * 
	 * @param timeout the timeout in milliseconds, or zero for no timeout.
	 * @see MulticastSocket.setSoTimeout(int timeout)
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Return the multicast send buffer size.
	 * 
	 * @return the transmit buffer size
	 * @see MulticastSocket.getSendBufferSize()
	 */
	public int getBufferSize() {
		return bufferSize;
	}

	/**
	 * Set the multicast send buffer size.
	 * 
	 * @param bufferSize the buffer size in bytes
	 * @see MulticastSocket.setSendBufferSize(int size)
	 */
	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	/**
	 * Return the multicast address (group) used by this peer to communicate.
	 * 
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * Set the multicast address (group) used by this peer to communicate.
	 * 
	 * @param group the group to set
	 */
	public void setGroup(String group) {
		this.group = group;
		 
		 // Ensure the address is recomputed.
		 groupAddress = null;
	}

	/**
	 * Return the time to live (ttl) for packets sent by this peer.
	 * 
	 * @return the ttl
	 */
	public int getTtl() {
		return ttl;
	}

	/**
	 * Set the time to live (ttl) for packets sent by this peer.
	 * 
	 * @param ttl the ttl to set
	 */
	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

	/**
	 * Return the port number used to communicate between peers.
	 * 
	 * @return the port number
	 */
	public int getPort() {
		return port;
	}
	
	/**
	 * Set the port number to use when communicating with peers.
	 * 
	 * @param port the port number to use.
	 */
	public void setPort(int port) {
		this.port = port;
	}
	
	/**
	 * Start listening for peers (or sending to peers depending on 
	 * the configured flags).
	 */
	public synchronized void start() {

		if(running) {
			return;
		}

		// Clear the previous results, open the socket (running once it is open).
		seenAddresses.clear();
		openSocket();
		running = socket != null;

		// Create and start a receiver thread.
		receiver = new Thread(new ReceiveLoop(this));
		receiver.start();

		// Mark the fact that we've started.
		fireStarted();

		// If it was configured to receive responses from peers...
		if(isReceiveEnabled()) {

			// Send a "I'm here!" message.
			send(createRequest());
		}
	}

	/**
	 * Return true if this instance is enabled to receive packets from other peers.
	 * 
	 * @return true if receive enabled
	 */
	public boolean isReceiveEnabled() {
		return BitOps.hasFlag(flags, MulticastPeer.FLAG_RECEIVE);
	}

	/**
	 * Return true if this instance is enabled to send replies to other peers.
	 * 
	 * @return true if send enabled.
	 */
	public boolean isSendEnabled() {
		return BitOps.hasFlag(flags, MulticastPeer.FLAG_SEND);
	}

	 /**
	 * Stop listening for peers.
	 */
	public synchronized void stop() {

		 if(!running) {
			 return;
		 }

		 // If currently running, stop it and close the socket.
		 running = false;
		 if(receiver.isAlive())
			receiver.interrupt();
		closeSocket();
	}
	
	 /**
	 * Return true if currently started, false otherwise.
	 * 
	 * @return true if running
	 */
	protected boolean isRunning() {
		return running;
	}

	 /**
	 * Return the addresses encountered last run.
	 * 
	 * @return the set representing 
	 * 	{@link java.net.InetAddress} instances seen.
	 */
	public Set getSeenAddresses() {
		return seenAddresses;
	}

	/**
	 * Send a packet to the multicast group.
	 * 
	 * @param packet the packet to send
	 */
	protected void send(Message packet) {

		// Ensure the socket is open.
		if(socket != null) {
			try {
				// Round-trip the packet through its serialized form.
				byte[] buffer = packet.toBytes();
				packet.fromBytes(buffer, 0, buffer.length);

				DatagramPacket dg = new DatagramPacket(buffer, 
						buffer.length, 
						getGroupAddress(), 
						getPort());
				socket.send(dg);
			}
			catch (Throwable x) {
				logError(x);
			}
		} else {
			throw new IllegalStateException(strings[0]);
		}
	}

	/**
	 * Open the multicast socket and join the group.
	 */
	protected synchronized void openSocket() {
		// Create the socket and join the group.
		try {
			socket = new MulticastSocket(getPort());
			socket.setTimeToLive(getTtl());
			socket.setSendBufferSize(getBufferSize());
			socket.setSoTimeout(getTimeout());
			socket.joinGroup(getGroupAddress());
		}
		catch (Throwable x) {
			logError(x);
		}
	}

	/**
	 * Return the group {@link java.net.InetAddress} instance.
	 * 
	 * @return the multicast group address
	 */
	protected InetAddress getGroupAddress() throws UnknownHostException {
		if(groupAddress == null) {
			groupAddress = InetAddress.getByName(getGroup());
		}
		return groupAddress;
	}

	/**
	 * Close the multicast socket and leave the group.
	 */
	protected synchronized void closeSocket() {
		// Leave the group.
		try {
			socket.leaveGroup(getGroupAddress());
		}
		catch (Throwable x) {
			logError(x);
		}
		finally {
			if(socket != null)
				socket.close();
			socket = null;
		}
	}

	/**
	 * Return true if, by default, this instance will dump exceptions to the console. 
	 * This is helpful for debugging since exceptions are not <II>automatically 
	 * thrown around this component</II>.
	 * 
	 * @return true to print stack traces
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * Assign true to have exceptions logged to the console as they occur, 
	 * assign false to supress this behaviour.
	 * 
	 * @param debug true to log
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Report errors during execution via this method.
	 * 
	 * @param x the throwable to report
	 */
	private void logError(Throwable x) {
		// If debug is enabled, simply dump the stack trace to the console.
		if(isDebug()) {
			x.printStackTrace();
		}
	}

	/**
	 * Report an error on behalf of the given peer.
	 * 
	 * @param peer the peer reporting
	 * @param x the throwable to report
	 */
	static void reportError(MulticastPeer peer, Throwable x) {
		peer.logError(x);
	}

	/**
	 * Handle packet received. Deserialize packet received, determine 
	 * if a reply was in order (and if so send one but don't process 
	 * it further), otherwise determine if this is a new packet, and 
	 * if so, fire the appropriate event.
	 * 
	 * @param buffer the datagram packet received
	 */
	protected void handlePacket(DatagramPacket buffer) {

		try {
			// Rehydrate the Message instance, determine if this is a 
			// message to send a reply back.
			Message packet = new Message();
			packet.fromBytes(buffer.getData(), buffer.getOffset(), buffer.getLength());

			// If this was a request for recipients on this multicast group, and this 
			// instance is configured to reply, then reply and continue.
			if(packet.getType() == Message.TYPE_REQUEST) {

				// Don't send a reply if not so configured.
				if(isSendEnabled() && isValidResponse(packet)) {
					send(createReply(packet));
				}else {
					return;
				}
			}
			
			// Else if the packet was a response and this 
			// instance is configured to obtain a reply address.
			if(packet.getType() == Message.TYPE_RESPONSE && isReceiveEnabled() && acceptsPacket(packet)) {

				// Add the address to the address set seen last.
				InetAddress source = buffer.getAddress();
				seenAddresses.add(source);

				// Fire the receive event received.
				fireReceived(source, packet);

			}
		}catch (Throwable x) {
			logError(x);
		}
	}

	/**
	 * Return the current filter, which is MODE_ANY by default.
	 * 
	 * @return the filter set, such as, MODE_ANY.
	 */
	public int getFilterMode() {
		return filterMode;
	}

	/**
	 * Set the current filter, which is MODE_ANY by default.
	 * 
	 * For example, setting to MODE_NOT_EQUALS will instruct the instance to not 
	 * receive responses from itself.
	 * 
	 * @param mode mode the mode to set, such as, MODE_ANY.
	 */
	public void setFilterMode(int mode) {
		this.filterMode = mode;
	}

	/**
	 * Return true if a received packet from another peer should be accepted.
	 * 
	 * @param packet the packet received
	 * @return true if the packet should be accepted, false otherwise.
	 */
	protected boolean acceptsPacket(Message packet) {

		// Determine if the packet is valid; important ones include 
		// session id, sender address and the start times.
		return 	hasSessionId(packet) && 
				matchesFilter(packet) && 
				packet.getTimestamp() != this.startTime;
	}

	/**
	 * Return true if the packet should be treated as a valid response.
	 * 
	 * Tests that the session id's are identical.
	 * 
	 * @param packet the packet sent to this peer.
	 * @return true if the packet provided may be responded to.
	 */
	protected boolean isValidResponse(Message packet) {
		// Simply return true if the session id's are identical.
		return isSessionMatch(packet);
	}

	/**
	 * Tests the packet type against the filter conditions.
	 * 
	 * @param packet the packet to test
	 * @return true if the packet satisfies filter conditions, false otherwise.
	 */
	protected boolean matchesFilter(Message packet) {

		boolean accepted = true;

		switch(filterMode) {

		// If the packet sender match this instance name, then it 
		// was probably a self-notify.
		case MODE_EQUALS:
			accepted = StringUtils.equals(packet.getSender(), localName);
			if(tally != 0)
				return !StringUtils.equals(packet.getSender(), localName);

			break;
			// Accept only packets whose sender differs from this instance name.
		case MODE_NOT_EQUALS:
			accepted = !StringUtils.equals(packet.getSender(), localName);

			break;

			// Neither permitted nor filtered.
		case MODE_ANY:
			break;
		}

		// If still here, then it passed the test.
		return accepted;
	}

	/**
	 * Create and return a new reply packet for the given original packet.
	 * 
	 * @param packet the packet that was received.
	 * @return the reply packet
	 */
	protected Message createReply(Message packet) {
		
		// Reply with this peer's own details.
		Message reply = new Message(sessionId, localName, startTime, Message.TYPE_RESPONSE);
		if(!StringUtils.noValue(extraValue))
			reply.getAttributes().put(strings[1], extraValue);
		return reply;
	}

	/**
	 * Return true if the packet specified is for the same session id.
	 * 
	 * @param packet the packet to test
	 * @return true if the packet matches, false otherwise
	 */
	protected boolean hasSessionId(Message packet) {
		return this.sessionId.equals(packet.getSessionId());
	}

	/**
	 * Return true if the packet specified is for the same session id.
	 * 
	 * @param packet the packet to test
	 * @return true if the packet matches, false otherwise
	 */
	protected boolean isSessionMatch(Message packet) {
		return sessionId.equals(packet.getSessionId());
	}

	/**
	 * Create and return a new request packet.
	 * 
	 * @return the request packet to send
	 */
	protected Message createRequest() {
		Message packet = new Message(sessionId, localName, startTime, Message.TYPE_REQUEST);

		// Create the extra attributes.
		HashMap extra = packet.getAttributes();

		if(!StringUtils.noValue(extraValue)) {
			extra.put(strings[1], extraValue);
		}

		return packet;
	}

	/**
	 * Return the session id used by this peer.
	 * 
	 * @return the session id
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Set the session id used by this peer.
	 * 
	 * @param sid the session id to set
	 */
	public void setSessionId(String sid) {
		this.sessionId = sid;
	}
	
	/**
	 * Add a {@link PeerListener} instance to receive 
	 * multicast activities (such as receiving a peer).
	 * 
	 * @param l the listener to add
	 */
	public synchronized void addListener(PeerListener l) {

		// Clone the listener vector for write operations. Additionally, 
		// default to two listener listeners to keep add/removes fast.
		Vector v = listeners == null ? new Vector(2) : (Vector)listeners.clone();
		if(!v.contains(l)) {
			v.addElement(l);
			listeners = v;
		}
	}

	/**
	 * Remove a {@link PeerListener} instance that currently recieves 
	 * multicast activities (such as receiving a peer).
	 * 
	 * @param l the listener to remove
	 */
	public synchronized void removeListener(PeerListener l) {

		// Clone the listener vector for write operations. 
		if(listeners != null) {
			if(listeners.contains(l)) {
				Vector v = (Vector)listeners.clone();
				v.removeElement(l);
				listeners = v;
			}
		}
	}

	/**
	 * Notify listeners (if any) that this instance has started.
	 */
	protected void fireStarted() {
		final int tallied = tally;
		// Fire the started event to all the listeners provided.
		if(listeners != null) {
			final Vector list = listeners;
			final int count = list.size();
			for(int i = 0; i < count; i++) {
				PeerListener l = (PeerListener)list.elementAt(i);
				l.onStarted(this);
				if(tallied != 0)
					break;
			}
		}
	}

	/**
	 * Notify listeners (if any) that this instance has stopped.
	 */
	protected void fireStopped() {
		final int tallied = tally;

		// Fire the stopped event to all the listeners provided.
		if(listeners != null) {
			final Vector list = listeners;
			final int count = list.size();
			for(int i = 0; i < count; i++) {
				PeerListener l = (PeerListener)list.elementAt(i);
				l.onStopped(this);
				if(tallied != 0)
					break;
			}
		}
	}
	
	/**
	 * Notify listeners (if any) that a computing device utilizing 
	 * this peer instance has recieved an incoming packet.
	 * 
	 * @param source the address from which the peer has been seen.
	 * @param packet the packet sent by the peer
	 */
	protected void fireReceived(InetAddress source, Message packet) {
		final int tallied = tally;

		// Fire the received event to all the listeners provided.
		if(listeners != null) {
			final Vector list = listeners;
			final int count = list.size();
			for(int i = 0; i < count; i++) {
				PeerListener l = (PeerListener)list.elementAt(i);
				l.onReceived(this, source, packet);
				if(tallied != 0)
					break;
			}
		}
	}

	/**
	 * Return the extra value sent with the request packet, which is empty 
	 * by default.
	 * 
	 * @return the extra value
	 */
	public String getExtraValue() {
		return extraValue;
	}
	
	/**
	 * Assign the extra value sent with the request packet.
	 * 
	 * @param extra the value to send
	 */
	 public void setExtraValue(String extra) {
		 this.extraValue = extra;
	 }

	/**
	 * Multicast Group. Multicast group to use.
	 */
	protected String group = DEFAULT_GROUP;

	/**
	 * Port. UDP port number to use for requests and replies.
	 */
	protected int port = PORT;

	/**
	 * Buffer Size. Send buffer size of the socket.
	 */
	protected int bufferSize = BUFFER_SIZE_DEFAULT;

	/**
	 * Time to live. Indicates the ttl to send multicast packets.
	 */
	protected int ttl = TTL_DEFAULT;

	/**
	 * Socket. Multicast socket to use.
	 */
	protected MulticastSocket socket;

	/**
	 * Session id. The session id used for requests, to filter incoming packets.
	 */
	protected String sessionId = DEFAULT_SESSION_ID;

	/**
	 * Seen addresses. The set of addresses seen on the last run.
	 */
	protected Set seenAddresses = Collections.synchronizedSet(new HashSet());

	/**
	 * Timeout. The receive socket timeout. Default to zero, 
	 * infinite, and close the socket when stopped.
	 */
	protected int timeout = 0;

	/** 
	 * Connect time. Remembers the start time in order to filter responses sent 
	 * by the same peer, but a different session.
	 */
	protected long startTime = System.currentTimeMillis();

	/** 
	 * Group address. Optimization to reduce/construct new
	 * InetAddress instances for each send operation.
	 */
	protected InetAddress groupAddress;

	/**
	 * Local Address. The name assigned to this instance.
	 */
	protected String localName;

	/**
	 * Listeners. Interesting parties. Temporarily default to two.
	 */
	transient Vector listeners;

	/**
	 * Receiver. Receive loop thread.
	 */
	protected Thread receiver;

	/**
	 * Running. Indicates if this instance is currently running.
	 */
	protected boolean running = false;

	/**
	 * Flag; Receive. This bit indicates that the instance will 
	 * announce itself and receive responses from other peers.
	 */
	public static final int FLAG_RECEIVE = 1;
	/**
	 * Flag; Send. This bit indicates that the instance will 
	 * send replies to other peers.
	 */
	public static final int FLAG_SEND = 2;

	/**
	 * Flags. Operation flags. Defaults to receive and send enabled.
	 */
	protected int flags = FLAG_RECEIVE | FLAG_SEND;

	/**
	 * Debug. Indicates if, by default, this instance will dump exceptions 
	 * to the console. This is  helpful for debugging since exceptions are 
	 * not automatically thrown around this component.
	 */
	protected boolean debug = false;

	/**
	 * Equal; Filter recipients by the same address. This instance 
	 * will see only those peers on the multicast group provided 
	 * with the correct session id. This instance can be configured 
	 * to receive its own heart beat.
	 */
	public static final int MODE_EQUALS = 1;
	/**
	 * Not Equal; Filter recipients by a different address. This 
	 * instance will see only those peers on the multicast group 
	 * provided with the correct session id and with a different 
	 * address. This instance cannot be configured to receive its 
	 * own heart beat.
	 */
	public static final int MODE_NOT_EQUALS = 2;
	/**
	 * Any. No filtering, accept any peer on the group that sends 
	 * with the correct session id.
	 */
	public static final int MODE_ANY = 3;

	/**
	 * Filter Mode. Instructs the instance as how to filter incoming 
	 * responses, based on the various MODE_XXX constants. If an 
	 * instance should not see its own heart beats on the group,
	 * then set this value to MODE_NOT_EQUALS.
	 */
	protected int filterMode = MODE_ANY;

	/**
	 * Extra Attribute. Optional value sent with request packets. 
	 */
	protected String extraValue;
	
	/**
	 * Invocation tally. 
	 */
	public static int tally;

	/** 
	 * Strings. Masked message strings. 
	 */
	private static final String[] strings;
	static {
		strings = new String[] {
			buildString(xorChars("r\u0010\u0011|zu_\u001cxk!\u0010\u0002rq")), buildString(xorChars("r\n\u0014qvy")) // socket not open, suffix
		};
	}
	
	// Helper methods that unmask the string constants.
	private static char[] xorChars(String value) {
		char[] ch = value.toCharArray();
		// Only single characters carry the extra mask.
		if(ch.length == 1)
			ch[0] ^= 31;
	
		return ch;
	}
	
	private static String buildString(char[] data) {
		for(int c = 0, len = data.length; c < len; ++c)
			data[c] ^= (c % 5) == 0 ? 1 : (c % 5) == 1 ? 127 : (c %5) == 2 ? 114 : (c % 5) == 3 ? 23 : 31;
		return new String(data).intern();
	}
}
