/*
 * Table that draws the calendar grid with CalendarTableUI, takes its colours from the owning view
 * and reports selection moves to the view instead of selecting cells itself.
 */
package com.jp.comp.calendar;

import java.awt.Color;

import javax.swing.JTable;

 class CalendarTable extends JTable {
     private final CalendarPane view;

     CalendarTable(CalendarPane view) {
         this.view = view;
     }
	 
	 @Override
	public void updateUI() {
		setUI(new CalendarTableUI());
	}
	
     /**
      * view is null while the JTable constructor runs, because the field is assigned only after
      * super() returns, so the table's own colour is used then.
      */
     public Color getForeground() {
         if (this.view == null) {
	     return super.getForeground();
         } else {
	     return this.view.getForeground();
         }
     }

     public Color getBackground() {
         if (this.view == null) {
	     return super.getBackground();
         } else {
	     return this.view.getBackground();
         }
     }

     /**
      * Example: with (2,3) selected, a click on (2,5) reports kind 1 and one on (4,5) reports kind
      * 2; the table's own selection is not changed here.
      */
     public void changeSelection(int row, int col, boolean toggle,
             boolean extend) {
         /* notifies the view only once until it resets selectionChanging;
          * 2 = row and column changed, 1 = column only, 0 = row only
          */
         if (!(this.view.selectionChanging && this.view.selectionEnabled)) {
             if (col == this.getSelectedColumn()
                 || row == this.getSelectedRow()) {
                 if (col != this.getSelectedColumn()) {
                     this.view.selectionChanged(row, col, 1);
                 }
                 if (row != this.getSelectedRow()) {
                     this.view.selectionChanged(row, col, 0);
                 }
             } else {
                 this.view.selectionChanged(row, col, 2);
             }
             this.view.selectionChanging = true;
         }
     }
 }
