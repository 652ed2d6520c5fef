/*
 * Runs a DateField inside a real, shown JFrame to check the whole path from typing to picking. The
 * editor gets focus, digits go into its masked document, a simulated focus loss commits them, and
 * the popup opens on that date and takes focus. A click on a day cell then sets the field, closes
 * the popup and hands focus back. The listener records which callback fired with which dates, so
 * the order of the typed change and the picked change is checked too.
 */
package com.jp.comp.calendar;

import static com.jp.comp.calendar.MaskedDateDocumentTest.iso;
import static com.jp.comp.calendar.MaskedDateDocumentTest.type;
import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class DateFieldTest {

    private JFrame frame;

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Sends a left-button press and then a release 3 pixels inside the cell's rectangle, so the
     * table's own mouse handling selects that cell as a user's click would.
     */
    private static void click(JTable table, int row, int column) {
        Rectangle cell = table.getCellRect(row, column, true);
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
            table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    cell.x + 3, cell.y + 3, 1, false, MouseEvent.BUTTON1));
        }
    }

    /** Waits up to 5 s for the component to own the keyboard, read on the event thread. */
    private static boolean focused(Component component) throws Exception {
        // A one-element array lets the lambda, which runs on the event thread, pass its answer
        // back to the test thread.
        boolean[] owner = new boolean[1];
        // Polls at most 50 times and sleeps 100 ms after each check, about 5 s in all; the loop
        // stops as soon as focus is seen.
        for (int i = 0; i < 50 && !owner[0]; i++, Thread.sleep(100)) {
            SwingUtilities.invokeAndWait(() -> owner[0] = component.isFocusOwner());
        }
        return owner[0];
    }

    @Test
    public void typedDateAndDayPickedInThePopupReachTheListeners() throws Exception {
        List<String> heard = new ArrayList<String>();
        DateField field = new DateField(Locale.US);
        Calendar now = Calendar.getInstance(); // an empty field reads the day that its calendar shows: today
        // Calendar.MONTH counts from zero, so the expected text uses the same numbering getMonth
        // is compared against; March 15, 2024 reads 2024-2-15.
        assertEquals(now.get(Calendar.YEAR) + "-" + now.get(Calendar.MONTH) + "-" + now.get(Calendar.DAY_OF_MONTH),
                field.getYear() + "-" + field.getMonth() + "-" + field.getDayOfMonth());
        field.addDateListener(new CalendarListener() {
            public void onDateChanging(CalendarEvent e) {
                // Nothing was typed before, so the old date arrives as null; it is concatenated
                // directly instead of being formatted through iso.
                heard.add("typed " + e.getOldDate() + ">" + iso(e.getNewDate()));
            }

            public void onDateChanged(CalendarEvent e) {
                heard.add("picked " + iso(e.getOldDate()) + ">" + iso(e.getNewDate()));
            }

            public void onDateUpdated(CalendarSource source, Locale locale, Date date) {
            }
        });
        // The frame is built and shown on the event thread, after the listener is attached, so no
        // change goes unheard.
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add(field, BorderLayout.NORTH);
            frame.setSize(400, 300);
            frame.setVisible(true);
        });
        assertTrue(focused(field.getEditor()));
        // type writes through a separate JTextField that shares the field's document, so the text
        // changes without keys reaching the field's own editor.
        type(field.getDocument(), "03152024");
        SwingUtilities.invokeAndWait(() -> {
            // Only the DateFocusListener receives the synthetic focus loss; the test relies on it
            // to commit the typed text before the popup opens.
            for (FocusListener l : field.getEditor().getFocusListeners()) { // the editor loses the keyboard
                if (l instanceof DateFocusListener) {
                    l.focusLost(new FocusEvent(field.getEditor(), FocusEvent.FOCUS_LOST));
                }
            }
            field.showPopup();
        });
        assertTrue(field.getPopup().isShowing());
        assertTrue("the calendar takes the keyboard", focused(field.getPopup().getDayTable()));
        assertEquals("March 15 in the popup", "2024-03-15", iso(field.getPopup().getDate()));
        Date[] picked = new Date[1];
        // March 2024 begins on a Friday in row 0, so Wednesday in row 2, column 3 is the 13th.
        SwingUtilities.invokeAndWait(() -> click(field.getPopup().getDayTable(), 2, 3)); // Wednesday the 13th
        assertTrue("the field takes the keyboard back", focused(field.getEditor()));
        int[] caret = new int[1];
        SwingUtilities.invokeAndWait(() -> caret[0] = ((JTextField) field.getEditor()).getCaretPosition()); // before getDate() normalizes
        assertEquals("typing starts at the first digit", 0, caret[0]);
        SwingUtilities.invokeAndWait(() -> picked[0] = field.getDate()); // the document is the event thread's

        assertEquals("2024-03-13", iso(picked[0]));
        // The typed date arrives through onDateChanging and the pick through onDateChanged, in
        // that order.
        assertEquals("[typed null>2024-03-15, picked 2024-03-15>2024-03-13]", heard.toString());
        assertFalse("the pick closes the popup", field.getPopup().isShowing());
    }
}
