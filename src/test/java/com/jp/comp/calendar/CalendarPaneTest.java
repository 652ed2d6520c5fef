/*
 * Drives a US-locale CalendarPane through its day table in three ways: key bindings looked up in
 * the table's maps and run directly, synthetic mouse-wheel events dispatched to the table, and
 * direct selection changes. Each result is checked by reading the pane's date back as yyyy-MM-dd.
 * A fresh pane is built before each test, and show sets the starting day, so every test begins
 * from a known date.
 */
package com.jp.comp.calendar;

import static com.jp.comp.calendar.MaskedDateDocumentTest.iso;
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.Before;
import org.junit.Test;

public class CalendarPaneTest {

    private CalendarPane pane;

    @Before
    public void setUp() {
        // Locale.US puts Sunday in column 0, and the row and column numbers used below depend on
        // that.
        pane = new CalendarPane(Locale.US);
    }

    private void show(String day) throws Exception {
        pane.setDate(new SimpleDateFormat("yyyy-MM-dd").parse(day));
    }

    /** Runs the action that the day table binds to the key. */
    private String press(int keyCode, int modifiers) {
        JTable table = pane.getTable();
        // The key is resolved the way Swing resolves it: keystroke to action name through the
        // input map, then name to action through the action map.
        Object name = table.getInputMap().get(KeyStroke.getKeyStroke(keyCode, modifiers));
        // The action runs without a real key event, so no focus or shown window is needed.
        table.getActionMap().get(name).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
        return iso(pane.getDate());
    }

    private String wheel(int modifiers, int rotation) {
        JTable table = pane.getTable();
        // The event is a unit scroll of one unit per notch; the sign of rotation picks the
        // direction (positive moves forward in the tests), and the modifiers pick the step.
        table.dispatchEvent(new MouseWheelEvent(table, MouseEvent.MOUSE_WHEEL, 0, modifiers, 5, 5, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
        return iso(pane.getDate());
    }

    /**
     * Left and right step one day, up and down seven, and Tab and Shift+Tab act as right and left;
     * every step may cross into the next or previous month. From Friday 2024-03-01, up lands seven
     * days back on Feb 23, and from Sunday March 31, down lands on April 7.
     */
    @Test
    public void arrowKeysCrossMonthBorders() throws Exception {
        show("2024-03-01"); // a Friday in the first row
        assertEquals("2024-02-29", press(KeyEvent.VK_LEFT, 0));
        assertEquals("2024-03-01", press(KeyEvent.VK_TAB, 0));
        assertEquals("2024-02-23", press(KeyEvent.VK_UP, 0));
        assertEquals("2024-03-01", press(KeyEvent.VK_DOWN, 0));
        assertEquals("2024-02-29", press(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK));
        show("2024-03-31"); // a Sunday in the last row, April 1 beside it
        assertEquals("2024-04-01", press(KeyEvent.VK_RIGHT, 0));
        show("2024-03-31");
        assertEquals("2024-04-07", press(KeyEvent.VK_DOWN, 0));
        show("2024-09-01"); // a Sunday in the first cell of the grid
        // Sunday sits in column 0, so a left press has no cell to its left in the row and must
        // still reach August 31.
        assertEquals(0, pane.getTable().getSelectedColumn());
        assertEquals("2024-08-31", press(KeyEvent.VK_LEFT, 0));
    }

    /**
     * A plain notch moves one month and clamps to that month's length: Jan 31 becomes Feb 29
     * because 2024 is a leap year. Shift moves one day (Feb 29 to Mar 1), and Ctrl moves one year,
     * here backwards because the rotation is -1.
     */
    @Test
    public void wheelMovesByMonthShiftByDayCtrlByYear() throws Exception {
        show("2024-01-31");
        assertEquals("2024-02-29", wheel(0, 1));
        assertEquals("2024-03-01", wheel(InputEvent.SHIFT_DOWN_MASK, 1));
        assertEquals("2023-03-01", wheel(InputEvent.CTRL_DOWN_MASK, -1));
        assertEquals("2023-02-01", wheel(0, -1));
    }

    /**
     * A veto listener that returns true blocks the move to the 9th, so the date stays on the 8th
     * and the calendar listener records nothing. An allowed move is reported once, with its old
     * and new dates.
     */
    @Test
    public void vetoKeepsTheSelectionAndOthersAreReported() throws Exception {
        List<String> moves = new ArrayList<String>();
        show("2024-03-08");
        pane.addVetoListener((source, from, to) -> iso(to).equals("2024-03-09"));
        pane.addCalendarListener(new CalendarListener() {
            public void onDateChanging(CalendarEvent e) {
                moves.add(iso(e.getOldDate()) + ">" + iso(e.getNewDate()));
            }

            public void onDateChanged(CalendarEvent e) {
            }

            public void onDateUpdated(CalendarSource source, Locale locale, java.util.Date date) {
            }
        });
        // March 2024 starts on a Friday in row 0, so the Saturday in row 1, column 6 is the 9th.
        pane.getTable().changeSelection(1, 6, false, false); // Saturday the 9th
        assertEquals("2024-03-08", iso(pane.getDate()));
        pane.selectionChanging = false;
        pane.getTable().changeSelection(2, 1, false, false); // Monday the 11th
        assertEquals("2024-03-11", iso(pane.getDate()));
        assertEquals("[2024-03-08>2024-03-11]", moves.toString());
    }
}
