/*
 * Tests two text-input helpers. A popup listener moves the caret to a right-clicked character
 * before it shows its menu, except when text is selected. A spinner wrapper selects the editor's
 * text when the editor gains focus. Mouse and focus events are delivered by hand on the event
 * thread.
 */
package dev.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TextInputHelpersTest {

	/**
	 * Presses and releases button 3, marked as a popup trigger, one pixel right of the character's
	 * left edge and at mid height.
	 */
	private static void rightClick(JTextField field, int position) throws Exception {
		Rectangle r = field.modelToView2D(position).getBounds();
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
			field.dispatchEvent(new MouseEvent(field, id, 0, InputEvent.BUTTON3_DOWN_MASK, r.x + 1, r.y + r.height / 2,
					1, true, MouseEvent.BUTTON3));
		}
	}

	@Test
	public void popupMovesTheCaretToTheClickUnlessTextIsSelected() throws Exception {
		JFrame frame = new JFrame();
		try {
			// All of it runs on the event thread, in a shown frame so the popup can appear.
			// Checked exceptions are wrapped into AssertionError because the lambda cannot throw
			// them.
			SwingUtilities.invokeAndWait(() -> {
				JTextField field = new JTextField("rmi://localhost:1099/LicenseServer");
				JPopupMenu menu = new JPopupMenu();
				menu.add("Copy");
				PopupAction popup = new CaretPopupAction();
				popup.setPopupMenu(menu);
				field.addMouseListener(popup);
				frame.add(field);
				frame.pack();
				frame.setVisible(true);
				try {
					rightClick(field, 6);
					assertEquals(6, field.getCaretPosition());
					assertTrue(menu.isVisible());
					menu.setVisible(false);
					// With "rmi" selected, a right-click at position 10 must keep the selection.
					field.select(0, 3);
					rightClick(field, 10);
					assertEquals("rmi", field.getSelectedText());
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
		} finally {
			// The frame is disposed on the event thread even when an assertion fails.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	public void spinnerTextIsSelectedWhenItGainsTheFocus() throws Exception {
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(1099, 1, 65535, 1));
		new SpinnerWrapper(spinner);
		JFormattedTextField text = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
		SwingUtilities.invokeAndWait(() -> { // the field's focus listeners, as the focus manager calls them
			for (FocusListener l : text.getFocusListeners()) {
				l.focusGained(new FocusEvent(text, FocusEvent.FOCUS_GAINED));
			}
		});
		// Checked in a later event-thread task, after the listener calls above have run.
		SwingUtilities.invokeAndWait(() -> assertEquals(text.getText(), text.getSelectedText()));
	}
}
