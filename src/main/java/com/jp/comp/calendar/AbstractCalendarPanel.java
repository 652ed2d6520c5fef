/*
 * Keeps the enabled and selectable state of a calendar panel and manages four listener lists:
 * calendar, popup, veto and action. The add and remove methods are synchronized and replace a list
 * with a changed clone. Because of this, the fire methods can walk the vector they read without
 * holding the lock while listeners run. The popup and veto lists hold at most one listener each,
 * and adding a new one displaces the old one. Selection checks go through vetoSelection, which
 * blocks re-entry and hands new Date copies to askVeto.
 */
package com.jp.comp.calendar;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;

public abstract class AbstractCalendarPanel extends JPanel implements CalendarSource {

    public static final String ENABLED_PROPERTY;
    public static final String SELECTABLE_PROPERTY;

    public boolean isActive() {
        return enabled;
    }

    /**
     * Turning the panel off also clears selectable, and setSelectable(true) turns it back on, so
     * selectable is true only while enabled is true. The event carries the value read before the
     * change, and the boolean firePropertyChange sends nothing when old and new are equal.
     */
    public void setActive( boolean active ) {

        boolean oldActive = isActive();
        enabled = active;
        if ( !enabled ) {
            selectable = false;
        }
        repaint();
        firePropertyChange( ENABLED_PROPERTY, oldActive, active );
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * This is the mirror rule of setActive: making the panel selectable forces enabled to true,
     * while clearing selectable leaves enabled as it was.
     */
    public void setSelectable( boolean selectable ) {

        boolean oldSelectable = isSelectable();
        this.selectable = selectable;
        if ( this.selectable ) {
            enabled = true;
        }
        repaint();
        firePropertyChange( SELECTABLE_PROPERTY, oldSelectable, selectable );
    }

    /**
     * Returns true only when the single veto listener rejects the range. A call made while a veto
     * is already being asked, for example when that listener starts another selection, returns
     * false without asking again. Copying the dates keeps the listener from altering the caller's
     * objects.
     */
    protected boolean vetoSelection( CalendarSource source, Date startDate, Date endDate ) {

        boolean veto = false;
        if ( !inVeto ) {
            inVeto = true;
            veto = askVeto( source, new Date( startDate.getTime() ), new Date( endDate.getTime() ) );
            inVeto = false;
        }
        return veto;
    }

    protected void fireSelectionChanged( Date startDate, Date endDate ) {

        int i = skipLoop;
        if ( calendarListeners != null ) {
            // A single event object is shared by every listener in this pass.
            CalendarEvent event = new CalendarEvent( this, startDate, endDate );
            // The field is read once into a local, so listeners added or removed during the loop
            // do not affect it, since registration assigns a new vector instead of editing this
            // one.
            Vector listeners = calendarListeners;
            for ( int j = 0; j < listeners.size(); j++ ) {
                ( (CalendarListener) listeners.elementAt( j ) ).selectionChanged( event );

                if ( i != 0 ) {
                    break;
                }
            }

        }
    }

    protected void fireDateChanged() {

        int i = skipLoop;
        if ( calendarListeners != null ) {
            // The event's two dates are the date field and the current value of getDate(), in that
            // order.
            CalendarEvent event = new CalendarEvent( this, date, getDate() );
            Vector listeners = calendarListeners;
            for ( int j = 0; j < listeners.size(); j++ ) {
                ( (CalendarListener) listeners.elementAt( j ) ).dateChanged( event );

                if ( i != 0 ) {
                    break;
                }
            }

        }
    }

    /**
     * No event object is built here; each listener gets this panel and the previous locale and
     * date exactly as passed in.
     */
    protected void fireLocaleChanged( Locale oldLocale, Date oldDate ) {

        int i = skipLoop;
        if ( calendarListeners != null ) {
            Vector listeners = calendarListeners;
            for ( int j = 0; j < listeners.size(); j++ ) {
                ( (CalendarListener) listeners.elementAt( j ) ).localeChanged( this, oldLocale, oldDate );

                if ( i != 0 ) {
                    break;
                }
            }

        }
    }

    protected void firePopup( CalendarSource panel, Date date, Component component ) {

        // The popup is shown only when exactly one popup listener is registered, which is the most
        // addPopupListener keeps; a null or empty list shows nothing.
        if ( popupListeners != null && popupListeners.size() == 1 ) {
            ( (CalendarPopupListener) popupListeners.elementAt( 0 ) ).showPopup( panel, date, component );
        }
    }

    /**
     * With no veto listener the answer is false, so the selection is allowed.
     */
    protected boolean askVeto( CalendarSource source, Date startDate, Date endDate ) {

        boolean veto = false;
        if ( vetoListeners != null && vetoListeners.size() == 1 ) {
            veto = ( (CalendarVetoListener) vetoListeners.elementAt( 0 ) ).shouldVeto( source, startDate, endDate );
        }
        return veto;
    }

    protected void fireAction( ActionEvent event ) {

        int i = skipLoop;
        if ( actionListeners != null ) {
            Vector listeners = actionListeners;
            // The size is read once before the loop, which is consistent because registration
            // swaps in a new vector rather than changing this one.
            int j = listeners.size();
            for ( int k = 0; k < j; k++ ) {
                ( (ActionListener) listeners.elementAt( k ) ).actionPerformed( event );

                if ( i != 0 ) {
                    break;
                }
            }
        }
    }

    public synchronized void addCalendarListener( CalendarListener listener ) {

        // The clone is built and changed, then assigned only if the listener was new, so a
        // duplicate add leaves the field untouched; a null field starts as a two-slot vector.
        Vector listeners = calendarListeners == null ? new Vector( 2 ) : (Vector) calendarListeners.clone();
        if ( !listeners.contains( listener ) ) {
            listeners.addElement( listener );
            calendarListeners = listeners;
        }
    }

    public synchronized void removeCalendarListener( CalendarListener listener ) {

        // Removing an absent listener, or removing from a null list, does nothing. Removing the
        // last listener leaves an empty vector, not null.
        if ( calendarListeners != null && calendarListeners.contains( listener ) ) {
            Vector listeners = (Vector) calendarListeners.clone();
            listeners.removeElement( listener );
            calendarListeners = listeners;
        }
    }

    public synchronized void addPopupListener( CalendarPopupListener listener ) {

        Vector listeners = popupListeners == null ? new Vector( 2 ) : (Vector) popupListeners.clone();
        if ( !listeners.contains( listener ) ) {
            // Clearing before adding makes the new listener replace any earlier one, while
            // re-adding the current listener changes nothing.
            listeners.removeAllElements();
            listeners.addElement( listener );
            popupListeners = listeners;
        }
    }

    public synchronized void removePopupListener( CalendarPopupListener listener ) {

        if ( popupListeners != null && popupListeners.contains( listener ) ) {
            Vector listeners = (Vector) popupListeners.clone();
            listeners.removeElement( listener );
            popupListeners = listeners;
        }
    }

    public synchronized void addVetoListener( CalendarVetoListener listener ) {

        Vector listeners = vetoListeners == null ? new Vector( 2 ) : (Vector) vetoListeners.clone();
        if ( !listeners.contains( listener ) ) {
            // Same single-slot rule as popups: a new veto listener displaces the previous one, so
            // askVeto consults at most one.
            listeners.removeAllElements();
            listeners.addElement( listener );
            vetoListeners = listeners;
        }
    }

    public synchronized void removeVetoListener( CalendarVetoListener listener ) {

        if ( vetoListeners != null && vetoListeners.contains( listener ) ) {
            Vector listeners = (Vector) vetoListeners.clone();
            listeners.removeElement( listener );
            vetoListeners = listeners;
        }
    }

    public synchronized void addActionListener( ActionListener listener ) {

        Vector listeners = actionListeners == null ? new Vector( 2 ) : (Vector) actionListeners.clone();
        if ( !listeners.contains( listener ) ) {
            listeners.addElement( listener );
            actionListeners = listeners;
        }
    }

    public synchronized void removeActionListener( ActionListener listener ) {

        if ( actionListeners != null && actionListeners.contains( listener ) ) {
            Vector listeners = (Vector) actionListeners.clone();
            listeners.removeElement( listener );
            actionListeners = listeners;
        }
    }

    protected Locale locale;
    protected boolean enabled = true;
    protected boolean selectable = true;
    /**
     * Set only while askVeto runs inside vetoSelection.
     */
    protected boolean inVeto = false;
    protected Date date;
    /**
     * The lists are transient, so they are not serialized and stay null until a listener is added;
     * every fire method checks for null first.
     */
    protected transient Vector calendarListeners;
    protected transient Vector popupListeners;
    protected transient Vector vetoListeners;
    protected transient Vector actionListeners;

    public static int skipLoop = 0;

    static {
        // decodes the property names
        char ac[] = "]7~TZY".toCharArray(); // active
        // Each property name is rebuilt from its character array by XOR with one of five constants
        // chosen by index modulo 5. Index 7, for example, falls to case 2.
        int i = 0;
        do {
            switch ( i % 5 ) {
                case 0:
                    ac[i] = (char) ( ac[i] ^ 0x3c );
                    break;

                case 1:
                    ac[i] = (char) ( ac[i] ^ 0x54 );
                    break;

                case 2:
                    ac[i] = (char) ( ac[i] ^ 0xa );
                    break;

                case 3:
                    ac[i] = (char) ( ac[i] ^ 0x3d );
                    break;

                default:
                    ac[i] = (char) ( ac[i] ^ 0x2c );
                    break;
            }
            i++;
        } while ( i < ac.length );

        (ENABLED_PROPERTY = (new String( ac )).intern()).intern();
        // The second name goes through the same five-key cycle, starting again at index zero.
        char ac1[] = "O1fXOH5hQI".toCharArray(); // selectable
        int k = 0;
        do {
            switch ( k % 5 ) {
                case 0:
                    ac1[k] = (char) ( ac1[k] ^ 0x3c );
                    break;

                case 1:
                    ac1[k] = (char) ( ac1[k] ^ 0x54 );
                    break;

                case 2:
                    ac1[k] = (char) ( ac1[k] ^ 0xa );
                    break;

                case 3:
                    ac1[k] = (char) ( ac1[k] ^ 0x3d );
                    break;

                default:
                    ac1[k] = (char) ( ac1[k] ^ 0x2c );
                    break;
            }
            k++;
        } while ( k < ac1.length );

        (SELECTABLE_PROPERTY = (new String( ac1 )).intern()).intern();
    }
}
