package com.jp.comp.calendar;

import java.util.Date;

/**
 * Asked before the selection of a calendar moves; answering <code>true</code> keeps the old one.
 */
public interface CalendarVetoListener {

    /**
     * In CalendarPopup these are registered as footer listeners.
     */
    boolean shouldVeto(CalendarSource source, Date startDate, Date endDate);
}
