/*
 * Exposes the look of the drop-down calendar as bean-style properties by handing each value to a
 * child component or inherited field of the pane (header, labels, today button, footer, day table,
 * calendar, renderer, navigator), repainting where the inherited field alone changed. The date and
 * footer listener methods just forward to the pane's calendar and veto listener lists. Border
 * visibility, border colour and shadow colour are the only state kept here; each of their setters
 * rebuilds the whole border through updateBorder, so the three always combine into one border.
 */
package com.jp.comp.calendar;

import java.awt.Color;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * The calendar that drops down from a {@link DateField}, with the appearance properties that the
 * field hands on to it.
 */
public class CalendarPopup extends CalendarPane {

    /**
     * Off by default; since the constructor never calls updateBorder, the pane keeps whatever
     * border its superclass gave it until one of the border or shadow setters runs.
     */
    protected boolean borderVisible;
    protected Color borderColor = Color.gray;
    protected Color shadowColor;

    public CalendarPopup(Locale locale) {
        super(locale);
    }

    /**
     * Date listeners are the pane's ordinary calendar listeners under another name.
     */
    public void addDateListener(CalendarListener listener) {
        addCalendarListener(listener);
    }

    /**
     * Footer listeners are registered as veto listeners, so a true answer from one keeps the old
     * selection.
     */
    public void addFooterListener(CalendarVetoListener listener) {
        addVetoListener(listener);
    }

    public void removeFooterListener(CalendarVetoListener listener) {
        removeVetoListener(listener);
    }

    /** The background of the days of the month shown. */
    public Color getPopupColor() {
        return popupColor;
    }

    public void setPopupColor(Color color) {
        popupColor = color;
        repaint();
    }

    public DateNavigation getPopupStyle() {
        return navigator;
    }

    public void setPopupRenderer(DateNavigation navigator) {
        this.navigator = navigator;
    }

    public CalendarCellRenderer getPopupTheme() {
        return renderer;
    }

    public void setPopupTheme(CalendarCellRenderer renderer) {
        this.renderer = renderer;
        repaint();
    }

    public Color getHeaderBackground() {
        return header.getBackground();
    }

    public Color getHeaderForeground() {
        return monthLabel.getForeground();
    }

    public void setHeaderColor(Color color) {
        header.setBackground(color);
    }

    public boolean isTodayVisible() {
        return todayButton.isVisible();
    }

    public void setTodayVisible(boolean visible) {
        todayButton.setVisible(visible);
    }

    public Color getTodayColor() {
        return todayButton.getForeground();
    }

    public void setTodayColor(Color color) {
        todayButton.setForeground(color);
    }

    public void setWeekNumbersVisible(boolean visible) {
        weekPanel.setVisible(visible);
    }

    public boolean isWeekendVisible() {
        return weekendVisible;
    }

    public void setWeekendVisible(boolean visible) {
        weekendVisible = visible;
        repaint();
    }

    public Color getWeekendColor() {
        return weekendColor;
    }

    public void setWeekendColor(Color color) {
        weekendColor = color;
        repaint();
    }

    public boolean isFooterVisible() {
        return footer.isVisible();
    }

    public void setFooterVisible(boolean visible) {
        footer.setVisible(visible);
    }

    public Color getFooterColor() {
        return footer.getBackground();
    }

    public void setFooterColor(Color color) {
        footer.setBackground(color);
    }

    public Color getSelectionBackground() {
        return table.getSelectionBackground();
    }

    public Color getSelectionForeground() {
        return table.getSelectionForeground();
    }

    public void setSelectionForeground(Color color) {
        table.setSelectionForeground(color);
    }

    public boolean isBorderVisible() {
        return borderVisible;
    }

    public void setBorderVisible(boolean visible) {
        borderVisible = visible;
        updateBorder();
    }

    public void setBorderColor(Color color) {
        borderColor = color;
        updateBorder();
    }

    public boolean isGridVisible() {
        // Reads only the horizontal lines, while setGridVisible sets both directions through
        // setShowGrid, so the two agree as long as the grid is switched only through this class.
        return table.getShowHorizontalLines();
    }

    public void setGridVisible(boolean visible) {
        table.setShowGrid(visible);
    }

    public void setGridColor(Color color) {
        table.setGridColor(color);
    }

    /** The day of the week in the first column of the grid (<code>Calendar.SUNDAY</code> ...). */
    public int getGridColumns() {
        return calendar.getFirstDayOfWeek();
    }

    public void setGridColumns(int firstDayOfWeek) {
        // The first day of the week changes which column each date falls in, so update is called
        // rather than just a repaint.
        calendar.setFirstDayOfWeek(firstDayOfWeek);
        update();
    }

    /** Whether today's cell is emphasized. */
    public boolean isHighlightVisible() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
        repaint();
    }

    public boolean isShadowVisible() {
        // There is no separate flag: a shadow is shown exactly when a shadow colour is set.
        return shadowColor != null;
    }

    public Color getShadowColor() {
        return shadowColor;
    }

    /** A colour draws a shadow below and right of the calendar, <code>null</code> none. */
    public void setShadowColor(Color color) {
        shadowColor = color;
        updateBorder();
    }

    private void updateBorder() {
        // The matte border is 2 pixels on the bottom and right only, which draws the shadow below
        // and to the right.
        Border shadow = shadowColor == null ? null : BorderFactory.createMatteBorder(0, 0, 2, 2, shadowColor);
        // The shadow is the outer part and the line the inner part; a compound border with one
        // side null draws only the other, and with both null draws nothing.
        setBorder(BorderFactory.createCompoundBorder(shadow,
                borderVisible ? BorderFactory.createLineBorder(borderColor) : null));
    }
}
