/*
 * Turns a navigation key press in a calendar grid into a date action. handleKey first has
 * moveSelection work out the target cell, the day number and whether that day lies in the
 * previous, current or next month, storing them in the shared fields. It then selects the day in
 * the current month itself, or hands the key to a subclass hook for the previous or next month.
 * Those hooks read the fields left by the last move.
 */
package com.jp.comp.calendar;

import dev.util.CalendarUtil;

import java.util.Calendar;

 public abstract class AbstractDateNavigator implements DateNavigation {
     /**
      * Reused scratch calendar: selectDay loads the view's date into it before changing only the
      * day.
      */
     protected Calendar calendar = Calendar.getInstance();
     protected int dayValue;
     /** -1 = previous month, 0 = current month, 1 = next month */
     protected int direction;
     /**
      * Target cell of the last moveSelection; when the move crossed the grid edge it keeps the row
      * and column the key started from.
      */
     protected int row;
     protected int column;

     /**
      * Called by handleKey when the target day lies in the previous month; dayValue then holds the
      * day number to use there.
      */
     protected abstract void onBoundary(CalendarPane view, int keyCode);

     /**
      * Called by handleKey when the target day lies in the next month.
      */
     protected abstract void onMove(CalendarPane view, int keyCode);

     public AbstractDateNavigator() {
     }

     /**
      * Does nothing when the view is disabled; a direction other than -1, 0 or 1 from a cell leads
      * to no action.
      */
     public void handleKey(CalendarPane view, int row, int column,
             int keyCode) {
         if (view.isEnabled()) {
             this.moveSelection(view, row, column, keyCode);
             switch (this.direction) {
                 case -1 :
			        onBoundary(view, keyCode);
					return;

                 case 0 :
                     this.selectDay(view, keyCode);
                     return;

                 case 1 :
                     onMove(view, keyCode);
                     return;
             }
         }
     }

     protected void moveSelection(CalendarPane view, int row, int column,
             int keyCode) {
         // Defaults to day 1 of the current month; later steps overwrite these from a boundary
         // case or from the target cell.
         this.dayValue = 1;
         this.direction = 0;
         boolean selectionMoved = true;

         // Key codes 3 and 5 step forward, wrapping to the next row; from the last cell they go to
         // the next month with dayValue left at 1.
         if (keyCode == 3 || keyCode == 5) {
             if ((row == view.getTable().getRowCount() - 1)
                 && (column == view.getTable().getColumnCount() - 1)) {
                 this.direction = 1;
                 selectionMoved = false;
             } else if (column < (view.getTable().getColumnCount() - 1)) {
                 column++;
             } else {
                 column = 0;
                 row++;
             }
         } else if (keyCode == 4
                 || keyCode == 6) {
             if (row == 0 && column == 0) {
                 this.direction = -1;
                 // Stepping back from the first cell targets the last day of the previous month,
                 // e.g. a view in March 2023 gives February's 28.
                 Calendar prevMth = Calendar.getInstance();
                 prevMth.setTime(CalendarUtil.getPreviousMonth(view.getDate()));
                 this.dayValue = CalendarUtil.getDaysInMonth(prevMth.getTime());
                 selectionMoved = false;
             } else if (column > 0) {
                column--;
             } else {
                 column = view.getTable().getColumnCount() - 1;
                 row--;
             }
         } else if (keyCode == 7) {
             if (row > 0) {
                row--;
             } else {
                 this.direction = -1;
                 // Going up from the top row goes back seven days from the view's date: 3 March
                 // 2023 gives 24 February, so dayValue is 24.
                 Calendar prevWeek = CalendarUtil.createCalendar(view.getDate());
                 prevWeek.add(Calendar.DAY_OF_MONTH, -7);
                 this.dayValue = prevWeek.get(Calendar.DAY_OF_MONTH);
                 selectionMoved = false;
             }
         } else if (keyCode == 8) {
             if (row < view.getTable().getRowCount() - 1) {
                 row++;
             } else {
                 this.direction = 1;
                 Calendar nextWeek = CalendarUtil.createCalendar(view.getDate());
                 nextWeek.add(Calendar.DAY_OF_MONTH, 7);
                 this.dayValue = nextWeek.get(Calendar.DAY_OF_MONTH);
                 selectionMoved = false;
             }
         }

         // Any other key code leaves row and column as given, so the cell under the cursor is read
         // again; a cell can show a day of an adjacent month, so direction comes from the item.
         if (selectionMoved) {
             CalendarItem item = view.getItem(row, column);
             this.direction = item.getDirection();
             this.dayValue = item.getDayValue();
         }

         this.row = row;
         this.column = column;
     }

     protected void selectDay(CalendarPane view, int keyCode) {
         this.calendar.setTime(view.getDate());
         this.calendar.set(Calendar.DAY_OF_MONTH, this.dayValue);
         view.setDate(this.calendar.getTime());
     }
 }
