/*
 * Replaces the day table's key handling. After the standard bindings are installed, six keystrokes
 * are bound to actions named calendarKey3 to calendarKey8, and Enter to calendarPick. Each action
 * finds the CalendarPane around the table at the time of the key press: Enter commits the pane's
 * date, while the other keys pass the selected row, column and key code to the pane's navigator.
 */
package com.jp.comp.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * The UI of the day table: the arrow and tab keys go to the pane's navigator, Enter picks the day.
 */
class CalendarTableUI extends BasicTableUI {

    /** The keys of the navigator's key codes 3 to 8: right, left, tab, shift tab, up, down. */
    private static final KeyStroke[] KEYS = {
            KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0),
            KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0) };

    protected void installKeyboardActions() {
        // Runs first so the bindings below replace any default table binding for the same
        // keystrokes.
        super.installKeyboardActions();
        for (int i = 0; i < KEYS.length; i++) {
            // The index is shifted by 3 so KEYS[0], right, becomes code 3 and KEYS[5], down, code
            // 8, the codes DateNavigation expects.
            table.getInputMap().put(KEYS[i], "calendarKey" + (i + 3));
            table.getActionMap().put("calendarKey" + (i + 3), new KeyAction(i + 3));
        }
        table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "calendarPick");
        // Code 0 is not a navigator code; the action uses it to mean commit.
        table.getActionMap().put("calendarPick", new KeyAction(0));
    }

    private static class KeyAction extends AbstractAction {

        private final int keyCode;

        KeyAction(int keyCode) {
            this.keyCode = keyCode;
        }

        public void actionPerformed(ActionEvent e) {
            JTable table = (JTable) e.getSource();
            // The pane is found from the table's ancestors on each key press, so the table must
            // sit inside a CalendarPane.
            CalendarPane pane = (CalendarPane) SwingUtilities.getAncestorOfClass(CalendarPane.class, table);
            if (keyCode == 0) {
                pane.commit();
            } else {
                pane.getNavigator().handleKey(pane, table.getSelectedRow(), table.getSelectedColumn(), keyCode);
            }
        }
    }
}
