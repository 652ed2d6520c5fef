package dev.util;

import java.text.DateFormat;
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
        // The calendar is cloned so that the caller's calendar keeps its time of day.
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
        // The day is clamped to the shorter month, so 31 March gives 28 or 29 February.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    public static int getDaysInMonth(Date date) {
        return createCalendar(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the number of calendar days from the second date to the first, ignoring the time of day.
     */
    public static int getDaysDifferenceInt(Date date1, Date date2) {
        long days = getWithoutTime(createCalendar(date1)).getTimeInMillis() - getWithoutTime(createCalendar(date2)).getTimeInMillis();
        // Rounding rather than truncating absorbs days of 23 or 25 hours: 23 h / 24 h = 0.96
        // rounds to 1.
        return (int) Math.round(days / 86400000.0);
    }

    /**
     * Returns the date the number of days later.
     */
    public static Date incDay(Date date, int days) {
        Calendar calendar = createCalendar(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Returns the later date; either may be null, and null if both are.
     */
    public static Date max(Date date1, Date date2) {
        // The result is null only when both dates are null. Equal dates return date2.
        return date1 == null ? date2 : date2 == null || date1.after(date2) ? date1 : date2;
    }

    /**
     * Formats the date in the short form of the default locale.
     */
    public static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
    }
}
