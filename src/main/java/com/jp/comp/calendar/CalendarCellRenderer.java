package com.jp.comp.calendar;

import java.awt.Component;

/**
 * Paints the day cells of a calendar pane.
 */
public interface CalendarCellRenderer {

    Component getRendererComponent(CalendarPane calendarPane, CalendarItem item, boolean selected, boolean hasFocus);
}
