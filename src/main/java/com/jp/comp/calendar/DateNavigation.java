package com.jp.comp.calendar;

/**
 * Moves the date of a calendar pane. Key codes: 3/5 next cell, 4/6 previous cell, 7 up, 8 down;
 * units: 0 day, 1 month, 2 year.
 */
public interface DateNavigation {

    /**
     * row and column are the day table's selected cell, or -1 when none is selected.
     */
    void handleKey(CalendarPane view, int row, int column, int keyCode);

    void next(CalendarPane view, int unit);

    void previous(CalendarPane view, int unit);
}
