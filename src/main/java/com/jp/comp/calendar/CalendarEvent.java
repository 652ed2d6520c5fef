package com.jp.comp.calendar;

import java.util.Date;
import java.util.EventObject;

/**
 * Tells a {@link CalendarListener} that the date of a {@link CalendarSource} changed.
 */
public class CalendarEvent extends EventObject {

    private final Date oldDate;
    private final Date newDate;

    public CalendarEvent(Object source, Date oldDate, Date newDate) {
        super(source);
        this.oldDate = oldDate;
        this.newDate = newDate;
    }

    public Date getOldDate() {
        return oldDate;
    }

    public Date getNewDate() {
        return newDate;
    }
}
