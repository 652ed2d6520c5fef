package com.jp.comp.calendar;

import java.util.Calendar;

/**
 * The navigator of the calendar panes: keys that leave the month go on into the next or
 * previous one; <code>next/previous</code> add a day, month or year.
 */
public class DefaultDateNavigator extends AbstractDateNavigator {

    /**
     * The unit passed to next and previous indexes this array: 0 adds days, 1 months, 2 years.
     */
    private static final int[] FIELDS = { Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR };

    protected void onBoundary(CalendarPane view, int keyCode) {
        moveMonth(view, -1);
    }

    protected void onMove(CalendarPane view, int keyCode) {
        moveMonth(view, 1);
    }

    /**
     * The day is set to 1 before the month moves so the target month is reached before dayValue is
     * applied.
     */
    private void moveMonth(CalendarPane view, int months) {
        calendar.setTime(view.getDate());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        calendar.set(Calendar.DAY_OF_MONTH, dayValue);
        view.setDate(calendar.getTime());
    }

    public void next(CalendarPane view, int unit) {
        add(view, unit, 1);
    }

    public void previous(CalendarPane view, int unit) {
        add(view, unit, -1);
    }

    private void add(CalendarPane view, int unit, int amount) {
        calendar.setTime(view.getDate());
        calendar.add(FIELDS[unit], amount);
        view.setDate(calendar.getTime());
    }
}
