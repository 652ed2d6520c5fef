/*
 * Sends every insert, removal and attribute change of the date field's document to the field's
 * scheduleRefresh, so each kind of edit is handled the same way.
 */
package com.jp.comp.calendar;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Repaints the date field after each edit of its text.
 */
class DateDocumentListener implements DocumentListener {

    private final DateField dateField;

    DateDocumentListener(DateField dateField) {
        this.dateField = dateField;
    }

    public void insertUpdate(DocumentEvent e) {
        dateField.scheduleRefresh();
    }

    public void removeUpdate(DocumentEvent e) {
        dateField.scheduleRefresh();
    }

    public void changedUpdate(DocumentEvent e) {
        dateField.scheduleRefresh();
    }
}
