package com.jp.comp.calendar;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class DefaultCalendarCellRenderer extends JLabel implements CalendarCellRenderer {

    protected static final DefaultCalendarCellRenderer instance;
    protected static final Border defaultBorder;
    protected static final Border insetBorder;
    private static final String borderKey;

    protected static Font boldFont = null;

    public static DefaultCalendarCellRenderer getInstance() {

        return instance;
    }

    public DefaultCalendarCellRenderer() {

        setOpaque( true );
        setHorizontalAlignment( SwingConstants.RIGHT );
        setHorizontalTextPosition( SwingConstants.CENTER );
    }

    public Component getRendererComponent( CalendarPane calendarPane, CalendarItem item, boolean selected, boolean hasFocus ) {

        resetStyle( calendarPane, item, selected, hasFocus );

        if ( shouldDisplay( calendarPane, item, selected, hasFocus ) ) {
            String text = item.toString();
            setText( text );
            if ( !item.isHighlighted() ) {
                applyNormalColors( calendarPane, item, selected, hasFocus );
            }
            if ( item.isHighlighted() ) {
                applyHighlightColors( calendarPane, item, selected, hasFocus );
            }
            if ( selected ) {
                applySelectionStyle( calendarPane, item, selected, hasFocus );
            }
            if ( item.isEmphasized() ) {
                applyBoldStyle( calendarPane, item, selected, hasFocus );
                if ( AbstractCalendarPanel.skipLoop != 0 ) {
                    setText( "" );
                }
            }
        } else {
            setText( "" );
        }

        return this;
    }

    protected void resetStyle( CalendarPane calendarPane, CalendarItem item, boolean selected, boolean hasFocus ) {
        setToolTipText( null );
        setIcon( null );
        setFont( calendarPane.getDayTable().getFont() );
        setForeground( calendarPane.getForeground() );
        setBackground( calendarPane.getBackground() );
        setBorder( defaultBorder );
    }

    protected boolean shouldDisplay( CalendarPane calendarPane, CalendarItem item, boolean selected, boolean hasFocus ) {
        return item.getMonthOffset() == 0 || item.getMonthOffset() != 0 && calendarPane.isActive();
    }

    protected void applyBoldStyle( CalendarPane calendarPane, CalendarItem item, boolean selected, boolean hasFocus ) {
        Font font = calendarPane.getDayTable().getFont();
        if ( boldFont == null || !boldFont.getName().equals( font.getName() ) || boldFont.getSize2D() != font.getSize2D() ) {
            boldFont = font.deriveFont( Font.BOLD );
        }
        setFont( boldFont );
        setBorder( CalendarPane.EMPHASIS_BORDER );
    }

    protected void applySelectionStyle( CalendarPane calendarPane, CalendarItem item, boolean selected, boolean hasFocus ) {

        setForeground( calendarPane.getDayTable().getSelectionForeground() );
        setBackground( calendarPane.getDayTable().getSelectionBackground() );

        if ( hasFocus ) {
            setBorder( BorderFactory.createCompoundBorder( UIManager.getBorder( borderKey ), insetBorder ) );
            if ( AbstractCalendarPanel.skipLoop == 0 ) {
                return;
            }
        }
        setBorder( defaultBorder );
    }

    protected void applyNormalColors( CalendarPane calendarPane, CalendarItem item, boolean selected, boolean hasFocus ) {
        if ( !item.isSecondary() ) {
            setForeground( calendarPane.getDayForeground() );
            setBackground( calendarPane.getDayBackground() );
        }
    }

    protected void applyHighlightColors( CalendarPane calendarPane, CalendarItem item, boolean selected, boolean hasFocus ) {

        if ( item.isSecondary() ) {
            setForeground( calendarPane.getSecondaryHighlightForeground() );
            setBackground( calendarPane.getSecondaryHighlightBackground() );
            if ( AbstractCalendarPanel.skipLoop == 0 ) {
                return;
            }
        }
        setForeground( calendarPane.getHighlightForeground() );
        setBackground( calendarPane.getHighlightBackground() );
    }

    public void updateUI() {

        super.updateUI();
        boldFont = null;
    }

    static {
        // decodes the UI manager key of the focus border
        char ac[] = "A9E`\u001e;>Ho\u000ef\u001bB`\u0017]1@d\u0017|?Ox9z*Ci\u0009".toCharArray(); // Table.focusCellHighlightBorder
        int i = 0;
        do {
            switch ( i % 5 ) {
                case 0:
                    ac[i] = (char) ( ac[i] ^ 0x15 );
                    break;

                case 1:
                    ac[i] = (char) ( ac[i] ^ 0x58 );
                    break;

                case 2:
                    ac[i] = (char) ( ac[i] ^ 0x27 );
                    break;

                case 3:
                    ac[i] = (char) ( ac[i] ^ 0x0c );
                    break;

                default:
                    ac[i] = (char) ( ac[i] ^ 0x7b );
                    break;
            }
            i++;
        } while ( i < ac.length );

        (borderKey = (new String( ac )).intern()).intern();
        UIManager.addPropertyChangeListener( new UiRefreshListener() );
        defaultBorder = new EmptyBorder( 0, 0, 0, 1 );
        insetBorder = new EmptyBorder( 0, 0, 0, 0 );
        instance = new DefaultCalendarCellRenderer();
    }
}
