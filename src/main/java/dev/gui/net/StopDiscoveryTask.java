package dev.gui.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops the discovery of a {@link NetworkDiscoveryCombobox} when its delay
 * has passed.
 */
class StopDiscoveryTask implements ActionListener {

	private final NetworkDiscoveryCombobox owner;

	StopDiscoveryTask(NetworkDiscoveryCombobox owner) {
		this.owner = owner;
	}

	/**
	 * Runs when the owner's stop delay has passed; stopDiscovery also stops this timer.
	 */
	public void actionPerformed(ActionEvent e) {
		owner.stopDiscovery();
	}
}
