/*
 * Prepares a popup on a text component by focusing it and moving the caret to the clicked offset,
 * but only when no text is selected.
 */
package dev.gui;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JPopupMenu;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

public class CaretPopupAction extends PopupAction {
	
	public CaretPopupAction() {
	}

	// Moves the caret to the clicked position unless text is selected.
	@Override
	public void preparePopup(Component host, JPopupMenu menu, Point point) {
		try {
			JTextComponent c = (JTextComponent)host;
			if(c.isEnabled()) {
				c.requestFocus();
				int p = c.viewToModel(point);
				
				Caret caret = c.getCaret();
				// An offset of -1 means the point maps to no text; dot equal to mark means nothing
				// is selected.
				if(p > -1 && caret.getDot() == caret.getMark()) {
					c.setCaretPosition(p);
				}
			}
		} catch(Throwable e) {
			e.printStackTrace(System.err);
		}
	}
}
