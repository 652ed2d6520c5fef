/*
 * Checks MaskedDateDocument by typing key sequences into it through a text field and reading back
 * both its text and its parsed date, for US and German date orders and for the year's pad length.
 * The helpers type and iso are shared with the other calendar tests in this package.
 */
package com.jp.comp.calendar;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MaskedDateDocumentTest {

    /** Types the keys one by one into a text field from the start, as a user would (on the EDT, so the caret follows). */
    static String type(MaskedDateDocument document, String keys) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = new JTextField();
            field.setDocument(document);
            field.setCaretPosition(0);
            for (char c : keys.toCharArray()) {
                field.replaceSelection(String.valueOf(c));
            }
        });
        return document.getText(0, document.getLength());
    }

    static String iso(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Test
    public void typedInputIsMaskedPaddedAndClamped() throws Exception {
        MaskedDateDocument document = new MaskedDateDocument(Locale.US);
        // An empty US document already holds the mask: separators at fixed places and blanks where
        // digits go.
        assertEquals("  /  /    ", document.getText(0, document.getLength()));
        // The x is dropped, '3' goes in the month, '.' and '?' are ignored, '/' moves on to the
        // day, and '24' stays two digits while typing.
        assertEquals("letters and foreign separators are dropped", "3 /5 /24  ", type(document, "x3.?/5/24"));
        assertEquals("2024-03-05", iso(document.getDate()));
        // Reading the date rewrites the text: month and day get a leading blank and '24' widens to
        // 2024.
        assertEquals(" 3/ 5/2024", document.getText(0, document.getLength()));

        // After '1', a '3' would make month 13, so it is refused and the month keeps '1 '.
        assertEquals("a month above 12 is refused", "1 /  /    ", type(new MaskedDateDocument(Locale.US), "13"));

        MaskedDateDocument clamped = new MaskedDateDocument(Locale.US);
        // February 30, 2023 is clamped to that month's last day, the 28th.
        type(clamped, "2/30/23");
        assertEquals("2023-02-28", iso(clamped.getDate()));

        MaskedDateDocument german = new MaskedDateDocument(Locale.GERMANY);
        // The German order is day.month.year with dots; 31.02 stays as typed until normalize
        // clamps it to the 28th and widens the year.
        assertEquals("31.02.23  ", type(german, "31.02.23"));
        german.normalize();
        assertEquals("28.02.2023", german.getText(0, german.getLength()));
    }

    @Test
    public void aGapInTheYearLeavesTheFieldTypable() throws Exception {
        MaskedDateDocument document = new MaskedDateDocument(Locale.US);
        type(document, "03152024");
        // In MM/dd/yyyy, index 7 holds the second digit of the year, so the text becomes '2 24'
        // with a blank gap.
        document.remove(7, 1); // the user deletes a middle digit of the year
        assertEquals("04/15/2 24", type(document, "04"));
        // Typing across the gap fills the blank year digit, and the year reads 2024 again.
        assertEquals("04/15/2024", type(document, "04/15/20"));
        assertEquals("2024-04-15", iso(document.getDate()));
    }

    @Test
    public void padLengthSetsTheYearDigits() throws Exception {
        MaskedDateDocument document = new MaskedDateDocument(Locale.US);
        type(document, "3/5/24");
        // Pad length 2 shows a two-digit year, while the parsed date still reads 2024.
        document.setPadLength(2);
        assertEquals(" 3/ 5/24", document.getText(0, document.getLength()));
        assertEquals("2024-03-05", iso(document.getDate()));
        try {
            document.setPadLength(3);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("padLength must be 0, 2 or 4", e.getMessage());
        }
    }
}
