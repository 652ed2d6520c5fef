package com.jp.comp.calendar;

/**
 * Lays out and repaints a date field after its text or locale changed.
 */
class RepaintTask implements Runnable {

    private final DateField dateField;

    RepaintTask(DateField dateField) {
        this.dateField = dateField;
    }

    public void run() {
        dateField.revalidate();
        dateField.repaint();
    }
}
