/*
 * Switches both scroll bars together between as-needed and never, and records the choice in a flag
 * that isScrollEnabled reports.
 */
package dev.gui;

import javax.swing.JScrollPane;

/**
 * A scroll pane whose scroll bars can be switched off.
 */
public class JScrollPaneEx extends JScrollPane {

	/**
	 * Starts true, matching JScrollPane's default as-needed policies.
	 */
	private boolean scrollEnabled = true;

	public boolean isScrollEnabled() {
		return this.scrollEnabled;
	}

	public void setScrollEnabled(final boolean enabled) {
		this.scrollEnabled = enabled;
		setVerticalScrollBarPolicy(enabled ? VERTICAL_SCROLLBAR_AS_NEEDED : VERTICAL_SCROLLBAR_NEVER);
		setHorizontalScrollBarPolicy(enabled ? HORIZONTAL_SCROLLBAR_AS_NEEDED : HORIZONTAL_SCROLLBAR_NEVER);
	}

}
