package dev.kit.appshell.comp.toolbar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens to a property change and updates the toolbar host visibility
 * accordingly.
 */
class HostVisibilityListener implements PropertyChangeListener {
	final ActionToolbarHost host;

	HostVisibilityListener(ActionToolbarHost host) {
		this.host = host;
	}

	/**
	 * Updates the host visibility when the watched property changes to a
	 * non-null value.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String propertyName = event.getPropertyName();

		if (key.equals(propertyName)) {
			if (event.getNewValue() != null) {
				host.setVisible(((Boolean) event.getNewValue()).booleanValue());

				if (host.getParent() != null)
					host.getParent().validate();
			}
		}
	}

	// Restores a masked string constant
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 13;
					break;
				default:
					mask = 41;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String key = unmask("&\r*dK<\u0001"); // visible
}
