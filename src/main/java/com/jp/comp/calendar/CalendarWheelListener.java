/*
 * Turns mouse wheel movement over a calendar pane into navigator steps: a positive rotation calls
 * next and any other rotation calls previous. The step kind passed in is 2 with only Ctrl held, 0
 * with only Shift held, and 1 otherwise. Nothing happens while the pane is disabled or has no
 * navigator.
 */
package com.jp.comp.calendar;

import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class CalendarWheelListener implements MouseWheelListener {

    private final CalendarPane calendar;

    CalendarWheelListener( CalendarPane calendarPane ) {
        calendar = calendarPane;
    }

    public void mouseWheelMoved( MouseWheelEvent event ) {

        int i = AbstractCalendarPanel.skipLoop;
        if ( calendar.isEnabled() && calendar.getNavigator() != null ) {
            // The modifier test uses equality, so Ctrl together with another key such as Shift
            // matches neither branch and takes the plain step.
            if ( event.getModifiers() == InputEvent.CTRL_MASK ) {
                if ( event.getWheelRotation() > 0 ) {
                    calendar.getNavigator().next( calendar, 2 );
                    if ( i == 0 ) {
                        return;
                    }
                }
                calendar.getNavigator().previous( calendar, 2 );
                if ( i == 0 ) {
                    return;
                }
            }
            if ( event.getModifiers() == InputEvent.SHIFT_MASK ) {
                if ( event.getWheelRotation() > 0 ) {
                    calendar.getNavigator().next( calendar, 0 );
                    if ( i == 0 ) {
                        return;
                    }
                }
                calendar.getNavigator().previous( calendar, 0 );
                if ( i == 0 ) {
                    return;
                }
            }
            // For example, a plain notch with rotation 1 calls next(calendar, 1), and one with
            // rotation -1 calls previous(calendar, 1).
            if ( event.getWheelRotation() > 0 ) {
                calendar.getNavigator().next( calendar, 1 );
                if ( i == 0 ) {
                    return;
                }
            }
            calendar.getNavigator().previous( calendar, 1 );
        }
    }
}
