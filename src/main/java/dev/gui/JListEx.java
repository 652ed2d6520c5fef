package dev.gui;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * A JList whose selection mode is switched between single and multiple.
 */
public class JListEx extends JList<Object> {

	public JListEx() {
		super();
	}

	public void setMultipleSelection(final boolean multiple) {
		// Multiple mode allows several separate ranges to be selected, not just one.
		setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
				: ListSelectionModel.SINGLE_SELECTION);
	}

}
