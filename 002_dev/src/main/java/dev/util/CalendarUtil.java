package dev.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic shared by the calendar components.
 */
public class CalendarUtil {

    /**
     * Returns a calendar of the default time zone and locale set to the given date.
     */
    public static Calendar createCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Returns a copy of the calendar set to the start of its day.
     */
    public static Calendar getWithoutTime(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Returns the same day one month earlier (clamped to the last day of that month).
     */
    public static Date getPreviousMonth(Date date) {
        Calendar calendar = createCalendar(date);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    public static int getDaysInMonth(Date date) {
        return createCalendar(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
