package dev;

import java.util.HashMap;

/**
 * A discovery response: the {@link Message} a peer answered with.
 */
public class DiscoveryInfo {

	private final Message message;

	public DiscoveryInfo(Message message) {
		this.message = message;
	}

	/**
	 * Return the extra attributes the peer sent.
	 * 
	 * @return the HashMap
	 */
	public HashMap getAttributes() {
		// The message's own map, not a copy, so changes show in the message.
		return message.getAttributes();
	}
}
