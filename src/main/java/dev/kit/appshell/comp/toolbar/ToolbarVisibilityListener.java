package dev.kit.appshell.comp.toolbar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens to a property change and updates the toolbar visibility
 * accordingly.
 */
class ToolbarVisibilityListener implements PropertyChangeListener {
	final ActionToolbar toolbar;

	ToolbarVisibilityListener(ActionToolbar toolbar) {
		this.toolbar = toolbar;
	}

	/**
	 * Updates the toolbar visibility when the watched property changes to a
	 * non-null value.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String propertyName = event.getPropertyName();

		if (key.equals(propertyName)) {
			if (event.getNewValue() != null) {
				toolbar.setVisible(((Boolean) event.getNewValue()).booleanValue());

				if (toolbar.getParent() != null)
					toolbar.getParent().validate();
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
					mask = 109;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 12;
					break;
				default:
					mask = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String key = unmask("\u001b\u0005\u0005e!\u0001\u0009"); // visible
}
