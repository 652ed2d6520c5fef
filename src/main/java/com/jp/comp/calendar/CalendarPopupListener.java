package com.jp.comp.calendar;

import java.awt.Component;
import java.util.Date;

/**
 * Asked to show a context menu for a day of a calendar (popup trigger on a day cell).
 */
public interface CalendarPopupListener {

    /**
     * Called with the day of the cell where the popup trigger happened.
     */
    void showPopup(CalendarSource source, Date date, Component component);
}
