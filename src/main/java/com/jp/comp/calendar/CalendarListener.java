package com.jp.comp.calendar;

import java.util.Date;
import java.util.EventListener;
import java.util.Locale;

/**
 * Listens to the dates of a calendar panel or a date field. The panels fire
 * <code>selectionChanged</code>, <code>dateChanged</code> and <code>localeChanged</code>,
 * which hand on to the <code>on*</code> methods that the listeners implement.
 */
public interface CalendarListener extends EventListener {

    /** The date is being changed: the selection moved in a calendar, or an edit left the field. */
    void onDateChanging(CalendarEvent e);

    /** A date was picked in a calendar. */
    void onDateChanged(CalendarEvent e);

    /** The locale changed; <code>locale</code> and <code>date</code> are the ones before. */
    void onDateUpdated(CalendarSource source, Locale locale, Date date);

    default void selectionChanged(CalendarEvent e) {
        onDateChanging(e);
    }

    default void dateChanged(CalendarEvent e) {
        onDateChanged(e);
    }

    default void localeChanged(CalendarSource source, Locale locale, Date date) {
        onDateUpdated(source, locale, date);
    }
}
