package dev.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic shared by the calendar components.
 */
public class CalendarUtil {

    /**
     * Returns the number of calendar days from the second date to the first, ignoring the time of day.
     */
    public static int getDaysDifferenceInt(Date date1, Date date2) {
        return (int) Math.round((dayStart(date1) - dayStart(date2)) / 86400000.0);
    }

    private static long dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the date the number of days later.
     */
    public static Date incDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Returns the later date; either may be null, and null if both are.
     */
    public static Date max(Date date1, Date date2) {
        return date1 == null ? date2 : date2 == null || date1.after(date2) ? date1 : date2;
    }

    /**
     * Formats the date in the short form of the default locale.
     */
    public static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
    }
}
