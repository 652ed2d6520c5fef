package dev.gui;

import javax.swing.JComboBox;

/**
 * The base combo box of the dev.gui combo boxes.
 */
public class JComboBoxEx extends JComboBox<Object> {

	public JComboBoxEx() {
		super();
	}

	/**
	 * The items are shown in array order.
	 */
	public JComboBoxEx(final Object[] items) {
		super(items);
	}

}
