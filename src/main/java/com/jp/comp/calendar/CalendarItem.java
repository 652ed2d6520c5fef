package com.jp.comp.calendar;

/**
 * One day cell of a calendar pane.
 */
public class CalendarItem {

    private final int dayValue;
    private final int monthOffset;
    private final boolean highlighted;
    private final boolean emphasized;

    /**
     * @param monthOffset -1 = previous month, 0 = the month shown, 1 = next month
     * @param highlighted a weekend day in the weekend colour
     * @param emphasized today
     */
    public CalendarItem(int dayValue, int monthOffset, boolean highlighted, boolean emphasized) {
        this.dayValue = dayValue;
        this.monthOffset = monthOffset;
        this.highlighted = highlighted;
        this.emphasized = emphasized;
    }

    public int getDayValue() {
        return dayValue;
    }

    public int getDirection() {
        return monthOffset;
    }

    public int getMonthOffset() {
        return monthOffset;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isEmphasized() {
        return emphasized;
    }

    /** A day of the previous or next month. */
    public boolean isSecondary() {
        return monthOffset != 0;
    }

    public String toString() {
        return String.valueOf(dayValue);
    }
}
