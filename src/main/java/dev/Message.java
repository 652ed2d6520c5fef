package dev;

import com.jp.protection.priv.pro.lserver.ModuleFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Message class containing enough information to describe itself.
 * It uses a very simple protocol to diferentiate between a send-response-cycle.
 * 
 */
public class Message implements Externalizable {

	/**
	 * HashMap Attributes. Useful for storing extra information to the user.
	 */
	protected HashMap attributes = new HashMap();

	/**
	 * Sender. Host name of the host sending this packet.
	 */
	protected String sender;

	/**
	 * Time stamp. Marks the time the packet was sent by a host.
	 */
	protected long timestamp;

	/**
	 * Type Request; Indicates the packet sent is meant to be responded. Useful for 
	 * multicast peer discovery.
	 */
	public static final byte TYPE_REQUEST = 0;
	
	/**
	 * Type Response; Indicates the packet sent was in response to a request packet 
	 * sent earlier. Useful for multicast peer discovery.
	 */
	public static final byte TYPE_RESPONSE = 1;
	
	/**
	 * Type. Class packet used for the multicast peer server/client. Specified as 
	 * TYPE_REQUEST or TYPE_RESPONSE depending on the state of the responder.
	 */
	protected byte type = TYPE_REQUEST;

	/**
	 * Session Id. A per session communications identifier, useful for peer discovery.
	 */
	protected String sessionId;

	/**
	 * First shared string constant.
	 */
    public static final String KEY_ONE;
    
    /** 
     * Second shared string constant.
     */
    public static final String KEY_TWO;
    
    /*
     * Unmask the above string constants here.
     */
    static {
    	char[] chars = "".toCharArray();
    	for(int c = 0; c < chars.length; c++)
    		chars[c] ^= (c % 5) == 0 ? 31 : (c % 5) == 1 ? 81 : (c % 5) == 2 ? 91 : (c % 5) == 3 ? 28 : 59;
    	KEY_TWO = new String(chars).intern();
    	chars = "".toCharArray();
    	for(int c = 0; c < chars.length; c++)
    		chars[c] ^= (c % 5) == 0 ? 31 : (c % 5) == 1 ? 81 : (c % 5) == 2 ? 91 : (c % 5) == 3 ? 28 : 59;
    	KEY_ONE = new String(chars).intern();
    }

	/**
	 * Create the Message instance.
	 */
	public Message() {}
	
	/**
	 * Create the Message instance with initial values.
	 * 
	 * @param sessionId identifier for this multicast session.
	 * @param sender host name (or ip address) of the sender.
	 * @param timestamp the startup time the host was started.
	 * @param type indicates this packet is a request or response.
	 */
	public Message(String sessionId, String sender, long timestamp, byte type) {
		this.sessionId = sessionId;
		this.sender = sender;
		this.timestamp = timestamp;
		this.type = type;
		 if(ModuleFactory.enabled) {
			 MulticastPeer.tally++;
		 }
	}

	/**
	 * Return the HashMap holding extra attribute information on the client host.
	 * 
	 * @return the HashMap
	 */
	public HashMap getAttributes() {
		return attributes;
	}

	
	/**
	 * Return the host name of the host sending this packet.
	 * 
	 * @return the host name
	 */
	public String getSender() {
		return sender;
	}

	/**
	 * Return the startup time the host sending this packet was started.
	 * 
	 * @return the time 
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Return the session id.
	 * 
	 * @return the session id
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Return the packet type.
	 * 
	 * @return the type
	 */
	public byte getType() {
		return type;
	}

	/* (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Field order must match readExternal exactly: sessionId, type, sender, timestamp,
		// attribute count, then the map.
		Message.writeString(out, sessionId);
		out.writeByte(type);
		Message.writeString(out, sender);
		out.writeLong(timestamp);

		// If extra information exists...
		out.writeInt(attributes.size());
		// The map is written only when it has entries. readExternal uses the count to decide
		// whether to read one.
		if(attributes.size() > 0) {
			// Write the size followed by the HashMap instance.
			out.writeObject(attributes);
		}
	}

	 /**
	 * Write the string specified to the object output stream.
	 * 
	 * @param out the output stream
	 * @param value the string to write
	 * @throws IOException
	 */
	protected static void writeString(ObjectOutput out, String value) throws IOException {
		// Simply write the length (-1 for null) and then the UTF-8 bytes.
		byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
		// -1 marks null, so null and an empty string stay distinct: null writes -1 with no bytes,
		// and an empty string writes 0.
		out.writeInt(value == null ? -1 : bytes.length);
		out.write(bytes);
	}
	
	 /**
	 * Read a string from the object input stream.
	 * 
	 * @param in the input stream
	 * @return the string read, or null otherwise
	 * @throws IOException
	 */
	protected static String readString(ObjectInput in) throws IOException {
		String value = null;

		// Simply read the length and then the bytes.
		if(in.available() > 0) {
			int length = in.readInt();
			// A negative length gives null and reads no bytes, which matches the -1 that
			// writeString writes.
			if(length >= 0) {
				byte[] buffer = new byte[length];
				in.readFully(buffer);
				value = new String(buffer, StandardCharsets.UTF_8);
			}
		}
		return value;
	}

	/* (non-Javadoc)
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		sessionId = Message.readString(in);
		// Read in the order writeExternal wrote.
		type = in.readByte();
		sender = Message.readString(in);
		timestamp = in.readLong();

		// If extra information exists...
		if(in.readInt() > 0) {
			// Read the size followed by the HashMap instance.
			attributes = (HashMap)in.readObject();
		}
	}

	/**
	 * Write this Externalizable instance as a byte[].
	 * 
	 * @return the buffer representing this packet
	 */
	public byte[] toBytes() throws IOException {
		// Create the array output stream to return.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Create the object stream (to wrap the byte array).
		ObjectOutputStream oos = new ObjectOutputStream(baos);

		// Get the object to write the data.
		writeExternal(oos);

		// Flush any pending output, return what has been written.
		oos.flush();
		// The bytes start with the object stream header, so they must be read back with an
		// ObjectInputStream, as fromBytes does.
		return baos.toByteArray();
	}

	/**
	 * Initialize this instance from the attributes inside the buffer specified.
	 * 
	 * @param buffer the byte array containing this instance
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public void fromBytes(byte[] buffer, int offset, int length) throws ClassNotFoundException, IOException {
		// Create the ByteArrayInputStream.
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer, offset, length);
		// The constructor reads the stream header at once and throws if the buffer doesn't start
		// with one.
		ObjectInputStream oin = new ObjectInputStream(bais);
		// Read no class but the attribute map of strings.
		oin.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.HashMap;java.util.Map$Entry;java.lang.String;!*"));
		// The filter must be set before this call, because readExternal reads the map.
		readExternal(oin);
	}
}
