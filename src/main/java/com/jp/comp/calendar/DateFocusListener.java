/*
 * On focus loss, normalizes the typed text, reports a changed date to the field's listeners and
 * records it as the field's committed date.
 */
package com.jp.comp.calendar;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;

 public class DateFocusListener extends FocusAdapter {
     private final DateField dateField;
     protected MaskedDateDocument document;

     public DateFocusListener(DateField dateField
          , MaskedDateDocument document) {
         this.dateField = dateField;
         this.document = document;
     }

     public void focusLost(FocusEvent e) {
         document.normalize();
         Date newValue = dateField.getDate();
         // Null-aware inequality: null to a date, a date to null, or two unequal dates fire; two
         // nulls do not.
         if ((dateField.selectedDate == null && newValue != null)
             || (dateField.selectedDate != null && newValue == null)
             || (dateField.selectedDate != null && newValue != null
                 && !dateField.selectedDate.equals(newValue))) {
             dateField.fireDateChanged(dateField.selectedDate, newValue);
         }
         dateField.selectedDate = newValue;
     }
 }
