/*
 * Drives EntryPanel and LicenseDialog on the Swing event thread, registering an answer for each
 * dialog before the click that opens it. The first test walks the action link through cancel,
 * accept and view. It records the OK button's enabled state inside an answer so the assertions can
 * run after invokeAndWait returns. The second test sets the static LicenseDialog.savedState and
 * restores it in finally so later tests see the default.
 */
package com.dialog;

import static dev.gui.DialogAnswers.answer;
import static dev.gui.DialogAnswers.click;
import static dev.gui.DialogAnswers.find;
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EntryPanelTest {

    /**
     * A DialogCallback stub whose activate only sets active, so the test can tell whether the
     * panel activated the entry; getTarget returns an HTML text.
     */
    static class Entry implements DialogCallback {
        boolean active;

        public boolean isAvailable() { return true; }
        public String getInputText() { return "Security"; }
        public String getValueText() { return "Jane Doe"; }
        public String getFieldText() { return null; }
        public boolean isChecked() { return true; }
        public boolean isActive() { return active; }
        public String getMeaning() { return null; }
        public Object getType() { return null; }
        public String getTarget() { return "<p>The licence terms.</p>"; }
        public String getSource() { return null; }
        public void activate() { active = true; }
    }

    @Test
    public void licenceIsActivatedOnlyOnceItsAgreementIsAccepted() throws Exception {
        Entry entry = new Entry();
        // Filled inside a dialog answer and read after invokeAndWait: index 0 holds OK's state
        // before the acceptance box is clicked, index 1 after.
        boolean[] okEnabled = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            EntryPanel panel = new EntryPanel();
            panel.setEntry(entry);
            assertEquals("Accept licence...", panel.actionLink.getText());
            // A mouse-clicked event at 2,2 with a click count of 1 aimed at the link; the same
            // event object is dispatched three times.
            MouseEvent click = new MouseEvent(panel.actionLink, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false);

            // Each answer is set up before dispatchEvent, because the dispatch opens the dialog on
            // this same event thread and the answer must already be waiting for it.
            answer(d -> click(d, "Cancel"));
            panel.actionLink.dispatchEvent(click);
            assertFalse("cancelled", entry.active);

            answer(d -> {
                AbstractButton ok = find(d, AbstractButton.class, b -> "OK".equals(b.getText()));
                okEnabled[0] = ok.isEnabled();
                click(d, "I accept the terms of the licence agreement");
                okEnabled[1] = ok.isEnabled();
                ok.doClick();
                if (d.isShowing()) {
                    click(d, "Cancel");                    // OK refused: no hanging dialog
                }
            });
            panel.actionLink.dispatchEvent(click);
            assertTrue(entry.active);
            assertEquals("View licence...", panel.actionLink.getText());

            answer(d -> click(d, "Close"));               // read only: no accept or OK
            panel.actionLink.dispatchEvent(click);
        });
        assertFalse("OK waits for the acceptance", okEnabled[0]);
        assertTrue(okEnabled[1]);
    }

    @Test
    public void readOnlyAgreementStaysReadOnlyWhileTheSavedStateIsSet() throws Exception {
        String[] shown = new String[1];
        // savedState is static, so it is reset in finally even when the dialog code throws,
        // keeping the tests that follow off the read-only path.
        LicenseDialog.savedState = true;
        try {
            SwingUtilities.invokeAndWait(() -> {
                LicenseDialog dialog = new LicenseDialog(null);
                dialog.setAcceptMode(true);
                AbstractButton ok = find(dialog, AbstractButton.class, b -> "OK".equals(b.getText()));
                shown[0] = dialog.acceptButton.isVisible() + " " + ok.isVisible() + " "
                        + (find(dialog, AbstractButton.class, b -> "Close".equals(b.getText())) != null);
                dialog.dispose();
            });
        } finally {
            LicenseDialog.savedState = false;
        }
        assertEquals("no accept, no OK, Close", "false false true", shown[0]);
    }
}
