/*
 * Date entry component that pairs a text editor, whose MaskedDateDocument holds the date, with a
 * lazily created CalendarPopup. A day picked in the popup arrives in onDateChanged, which closes
 * the popup menu, writes the date into the document through setDate and tells this field's own
 * listeners. Typed edits are checked on focus loss by DateFocusListener against selectedDate. Most
 * colour and visibility properties go straight to the popup, and the popup's property changes are
 * re-fired from this field. Fixed strings are rebuilt from encoded literals in the static
 * initializer.
 */
package com.jp.comp.calendar;

import dev.gui.PopupField;
import dev.util.CalendarUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * A date field made up of a JTextField and a popup calendar
 * for selecting the date.
 */

 public class DateField extends PopupField implements CalendarListener, PropertyChangeListener, CalendarSource {
     /** bound property of value */
     public static final String valueProperty;

     /**
      * Index 0 is the popup button text set in the constructor, index 1 the label returned by
      * getTodayLabel.
      */
     private static final String[] texts;
    /** The KeyStroke associated with this component */
     public static final KeyStroke downKeyStroke;
     protected Locale locale;
     /**
      * Last committed date with its time of day cleared by setDate; DateFocusListener compares the
      * typed date against it and then replaces it.
      */
     protected Date selectedDate;
     protected MaskedDateDocument document;
     /**
      * Static, so shared by every DateField; each constructor resets it to midnight of the day it
      * runs, and it stands in for the date whenever the field is empty.
      */
     protected static Date today;
     private CalendarPopup popup;
     /**
      * Copy-on-write list: add and remove swap in a changed clone, so a fire loop keeps walking
      * the vector it started with. Transient, so listeners are not serialized.
      */
     private transient Vector listeners;

     public DateField() {
         this(Locale.getDefault());
     }
     
     public Locale getLocale(){
         return locale;
     }
     
     
     /**
      * Before the document exists only the field is stored; afterwards the document and popup
      * switch locale and a repaint is queued.
      */
     public void setLocale(Locale loc){
         this.locale = loc;
         
         if(document != null){
             document.setLocale(locale);
             getPopup().setLocale(locale);
             repaint();       
             scheduleRefresh();
         }
     }

     /**
      * Order matters: locale is set before getPopup so the popup is built with it, and the
      * document exists before the editor is given it and before the focus and document listeners
      * are attached.
      */
     public DateField(Locale locale) {
         this.locale = locale;
         document = new MaskedDateDocument(locale);
         setPopupComponent(getPopup());
         setEditor(new JTextField());
         ((JTextField)getEditor()).setDocument(document);
         ((JTextField)getEditor()).addFocusListener(
             new DateFocusListener(this, document));
         ((JTextField)getEditor()).getDocument().addDocumentListener(
             new DateDocumentListener(this));
       
         setActivationKeyStroke(downKeyStroke);
         setButtonText(texts[0]);
         scheduleRefresh();

         /* truncate today to remove the time factor */
         Calendar today = Calendar.getInstance();
         today.setTime(new Date());

         // Both HOUR_OF_DAY and HOUR with AM_PM 0 are cleared, so whichever the calendar resolves
         // from, the result is midnight; e.g. 14:35:20.500 becomes 00:00:00.000 of the same day.
         today.set(Calendar.AM_PM, 0);
         today.set(Calendar.MILLISECOND, 0);
         today.set(Calendar.SECOND, 0);
         today.set(Calendar.MINUTE, 0);
         today.set(Calendar.HOUR_OF_DAY, 0);
         today.set(Calendar.HOUR, 0);
         DateField.today = today.getTime();
     }

     /**
      * Shows the field's date in the popup, or today's midnight when the field is empty, then
      * queues RefreshTask on the event thread.
      */
     protected void updateDisplay() {
          Date date = this.getDate();
          if (date != null) {
              this.getPopup().setDate(date);
          } else {
              this.getPopup().setDate(this.today);
          }

          SwingUtilities.invokeLater(new RefreshTask(this));
     }

     /**
      * Created on first use; the field registers itself for date picks and property changes so
      * both flow back through onDateChanged and propertyChange.
      */
     public CalendarPopup getPopup() {
         if (this.popup == null) {
             this.popup = new CalendarPopup(this.locale);
             this.popup.addDateListener(this);
             this.popup.addPropertyChangeListener(this);
         }
         return (this.popup);
     }

     public MaskedDateDocument getDocument() {
         return this.document;
     }

     /**
      * The value property is the document's pad length.
      */
     public int getValue() {
         return this.document.getPadLength();
     }

     public void setValue(int value) {
         int oldValue = this.getValue();
         this.document.setPadLength(value);
         this.getEditor().repaint();
         // Component.firePropertyChange for ints sends nothing when the old and new values are
         // equal.
         firePropertyChange(DateField.valueProperty, oldValue, value);
     }

     public KeyStroke getPopupKeyStroke() {
         return getActivationKeyStroke();
     }

     public void setKeyStroke(KeyStroke ks) {
         setActivationKeyStroke(ks);
     }

     public Date getDate() {
         return this.document.getDate();
     }
	 
	 /**
	  * The document gets the date as passed, while selectedDate keeps only its calendar day for
	  * the focus-loss comparison; null clears both. Being final, it cannot be overridden.
	  */
	 public final void setDate(Date date){
        if(date == null){
            selectedDate = date;
        }else{
            selectedDate = CalendarUtil.getWithoutTime(CalendarUtil.createCalendar(date)).getTime();
        }
        document.setDate(date);
        repaint();
		scheduleRefresh();
     }

     /**
      * Reads the popup field directly; the constructor has already created the popup through
      * getPopup.
      */
     public Color getPopupColor() {
         return this.popup.getPopupColor();
     }

     public void setPopupColor(Color color) {
         this.popup.setPopupColor(color);
     }

     /**
      * These colours are the popup's, not this component's own; setting them changes the popup.
      */
     public Color getBackground() {
         return this.getPopup().getBackground();
     }

     public void setBackground(Color color) {
         this.getPopup().setBackground(color);
     }

     public Color getForeground() {
         return this.getPopup().getForeground();
     }

     public void setForeground(Color color) {
         this.getPopup().setForeground(color);
     }

     public DateNavigation getPopupStyle() {
         return this.getPopup().getPopupStyle();
     }

     public CalendarCellRenderer getPopupTheme() {
         return this.getPopup().getPopupTheme();
     }

     /**
      * Read in a calendar for this field's locale; getMonth below returns the zero-based
      * Calendar.MONTH, so January is 0.
      */
     public int getDayOfMonth() {
        Calendar c = Calendar.getInstance(this.locale);
        Date date = getDate();
        c.setTime(date != null ? date : today); // no date: the day the calendar shows
        return c.get(Calendar.DAY_OF_MONTH);
     }

    public int getMonth() {
        Calendar c = Calendar.getInstance(this.locale);
        Date date = getDate();
        c.setTime(date != null ? date : today);
        return c.get(Calendar.MONTH);
    }

     public int getYear(){
	    Calendar c = Calendar.getInstance(this.locale);
		 Date date = getDate();
		 c.setTime(date != null ? date : today);
		 return c.get(Calendar.YEAR);
	 }

     public Color getHeaderBackground() {
         return this.getPopup().getHeaderBackground();
     }

     public boolean isTodayVisible() {
         return this.getPopup().isTodayVisible();
     }

     public void setWeekNumbersVisible(boolean visible) {
         this.getPopup().setWeekNumbersVisible(visible);
     }

     public boolean isWeekendVisible() {
         return this.getPopup().isWeekendVisible();
     }

     public void setFooterVisible(boolean visible) {
         this.getPopup().setFooterVisible(visible);
     }

     public Color getSelectionBackground() {
         return this.getPopup().getSelectionBackground();
     }

     public Color getSelectionForeground() {
         return this.getPopup().getSelectionForeground();
     }

     public Color getHeaderForeground() {
         return this.getPopup().getHeaderForeground();
     }

     public boolean isBorderVisible() {
         return this.getPopup().isBorderVisible();
     }

     public boolean isGridVisible() {
         return this.getPopup().isGridVisible();
     }

     public boolean isHighlightVisible() {
         return this.getPopup().isHighlightVisible();
     }

     public boolean isShadowVisible() {
         return this.getPopup().isShadowVisible();
     }

     public void setPopupRenderer(DateNavigation navigator) {
         this.getPopup().setPopupRenderer(navigator);
     }

     public void setPopupTheme(CalendarCellRenderer renderer) {
         this.getPopup().setPopupTheme(renderer);
     }

     public void setTodayColor(Color color) {
         this.getPopup().setTodayColor(color);
     }

     public void setBorderColor(Color color) {
         this.getPopup().setBorderColor(color);
     }

     public void setGridColor(Color color) {
         this.getPopup().setGridColor(color);
     }

     public Color getWeekendColor() {
         return this.getPopup().getWeekendColor();
     }

     public void setHeaderColor(Color color) {
         this.getPopup().setHeaderColor(color);
     }

     public Color getTodayColor() {
         return this.getPopup().getTodayColor();
     }

     public void setFooterColor(Color color) {
         this.getPopup().setFooterColor(color);
     }

     public void setTodayVisible(boolean visible) {
         this.getPopup().setTodayVisible(visible);
     }

     public void setHighlightEnabled(boolean b) {
         this.getPopup().setHighlightEnabled(b);
     }

     public void setWeekendVisible(boolean visible) {
         this.getPopup().setWeekendVisible(visible);
     }

     public void setBorderVisible(boolean visible) {
         this.getPopup().setBorderVisible(visible);
     }

     public void setWeekendColor(Color color) {
         this.getPopup().setWeekendColor(color);
     }

     public Color getFooterColor() {
         return this.getPopup().getFooterColor();
     }

     public void setSelectionForeground(Color color) {
         this.getPopup().setSelectionForeground(color);
     }

     public int getGridColumns() {
         return this.getPopup().getGridColumns();
     }

     public void setGridColumns(int columns) {
         this.getPopup().setGridColumns(columns);
     }

     public Color getShadowColor() {
         return this.getPopup().getShadowColor();
     }

     public void setShadowColor(Color color) {
         this.getPopup().setShadowColor(color);
     }

     public boolean isFooterVisible() {
         return this.getPopup().isFooterVisible();
     }

     public void setGridVisible(boolean visible) {
         this.getPopup().setGridVisible(visible);
     }

     /**
      * Returns the fixed decoded label, whatever the popup shows.
      */
     public String getTodayLabel() {
         return DateField.texts[1];
     }

     public void setTodayLabel(String text) {
     }

     /**
      * Queued on the event thread, so the repaint runs after the current event has been handled.
      */
     protected void scheduleRefresh() {
         SwingUtilities.invokeLater(new RepaintTask(this));
     }

     public void onDateChanging(CalendarEvent e) {
     }

     /**
      * Clearing the selected menu path closes the open popup before the new date is written; the
      * caret is then put at 0 so the text shows from its start.
      */
     public void onDateChanged(CalendarEvent e) {
         MenuSelectionManager.defaultManager().clearSelectedPath();
         setDate(e.getNewDate());
         fireDateSelected(e.getOldDate(), e.getNewDate());
         ((JTextField)getEditor()).setCaretPosition(0);
     }

     /**
      * Passes the popup's locale and date on to this field's listeners, naming this field as the
      * source.
      */
     public void onDateUpdated(CalendarSource source, Locale locale,
             Date date) {
         fireLocaleDate(locale, date);
     }

     /**
      * Popup properties appear as properties of this field; Component.firePropertyChange drops
      * events whose old and new values are equal and non-null.
      */
     public void propertyChange(PropertyChangeEvent e) {
        firePropertyChange(e.getPropertyName(), e.getOldValue(),
         e.getNewValue());
     }

     /**
      * Called on a typed change at focus loss and delivers onDateChanging, while fireDateSelected
      * delivers onDateChanged after a popup pick.
      */
     protected void fireDateChanged(Date oldDate, Date newDate) {
         if (this.listeners != null) {
	     CalendarEvent evt = new CalendarEvent(this, oldDate, newDate);
	     for (int i = 0; i<listeners.size(); i++) {
	         CalendarListener l = (CalendarListener)listeners.elementAt(i);
	         l.onDateChanging(evt);
	     }
         }
     }

     protected void fireDateSelected(Date oldDate, Date newDate) {
         if (this.listeners != null) {
	     CalendarEvent evt = new CalendarEvent(this, oldDate, newDate);
	     for (int i = 0; i<listeners.size(); i++) {
	         CalendarListener l = (CalendarListener)listeners.elementAt(i);
	         l.onDateChanged(evt);
	     }
         }
     }

     protected void fireLocaleDate(Locale locale, Date date) {
         if (this.listeners != null) {
	     for (int i = 0; i<listeners.size(); i++) {
	         CalendarListener l = (CalendarListener)listeners.elementAt(i);
	         l.onDateUpdated(this, locale, date);
	     }
         }
     }

     /**
      * A listener already present is not added twice; the first add creates a vector of capacity
      * 2.
      */
     public void addDateListener(CalendarListener l) {
         Vector v = (this.listeners == null) ? new Vector(2)
             : (Vector)this.listeners.clone();
         if (!v.contains(l)) {
             v.addElement(l);
             this.listeners = v;
         }
     }

     /**
      * Removing an absent listener, or any listener before the first add, does nothing.
      */
     public void removeDateListener(CalendarListener l) {
         if ((this.listeners != null) && (this.listeners.contains(l))) {
             Vector v = (Vector)this.listeners.clone();
             v.removeElement(l);
             this.listeners = v;
         }
     }

     public void addPopupListener(CalendarPopupListener l) {
         this.getPopup().addPopupListener(l);
     }

     public void removePopupListener(CalendarPopupListener l) {
         this.getPopup().removePopupListener(l);
     }

     public void addFooterListener(CalendarVetoListener l) {
         this.getPopup().addFooterListener(l);
     }

     public void removeFooterListener(CalendarVetoListener l) {
         this.getPopup().removeFooterListener(l);
     }

     public synchronized void addActionListener(ActionListener l) {
         this.getPopup().addActionListener(l);
     }

     public synchronized void removeActionListener(ActionListener l) {
         this.getPopup().removeActionListener(l);
     }

     /**
      * Width never drops below 140; e.g. a natural 100x20 becomes 140x20.
      */
     public Dimension getPreferredSize() {
         Dimension size = super.getPreferredSize();
         size.width = Math.max(size.width, 140);
         return size;
     }

     /**
      * Minimum equals preferred, so layouts do not shrink the field below it.
      */
     public Dimension getMinimumSize() {
         return this.getPreferredSize();
     }

    /**
     * XORs each character with one of five fixed key characters chosen by position modulo 5, e.g.
     * index 7 uses the third, then interns the result so equal strings share one instance.
     */
    private static String decode(String text) {
        char[] crunchedChars = text.toCharArray();

        for (int i = 0; i < crunchedChars.length; i++) {
            char b = crunchedChars[i];

            int index = i % 5;

            int c;
            switch (index) {
                case 0: c = ';'; break;
                case 1: c = '>'; break;
                case 2: c = '\001'; break;
                case 3: c = '1'; break;
                default: c = '7'; break;
            }

            b = (char)(b ^ c);
            crunchedChars[i] = b;
        }

        return new String(crunchedChars).intern();
    }

    static {
        valueProperty = decode("M_mDR"); // value

        String[] labels = new String[2];
        labels[0] = decode("\u0015\u0010/"); // ...
        labels[1] = decode("oQePN"); // Today
        texts = labels;

        downKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
    }
 }
