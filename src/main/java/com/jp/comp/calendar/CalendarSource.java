package com.jp.comp.calendar;

import java.util.Date;

/**
 * A component that holds a date: the calendar panels and the date field.
 */
public interface CalendarSource {

    /**
     * May return null; DateField treats a null date as no date set.
     */
    Date getDate();
}
