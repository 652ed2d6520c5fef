package com.jp.comp.calendar;

/**
 * Gives the keyboard to the day table of a date field's calendar once it has dropped down.
 */
class RefreshTask implements Runnable {

    private final DateField dateField;

    RefreshTask(DateField dateField) {
        this.dateField = dateField;
    }

    /**
     * Focus can only move to a table that is already showing.
     */
    public void run() {
        dateField.getPopup().getDayTable().requestFocusInWindow();
    }
}
