package com.jp.comp.calendar;

import dev.util.CalendarUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

/**
 * The month grid: a header with the month and arrows to the previous and next month, the day
 * table (six weeks, the days of the neighbour months included), the week numbers and a footer
 * button that picks today. A click or Enter picks the selected day and fires
 * <code>dateChanged</code>; moving the selection fires <code>selectionChanged</code>.
 */
public class CalendarPane extends AbstractCalendarPanel {

    /** Border of today's cell. */
    public static final Border EMPHASIS_BORDER = BorderFactory.createLineBorder(Color.gray);

    /** Set once a mouse press changed the selection; the release picks the day. */
    boolean selectionChanging;
    boolean selectionEnabled = true;

    protected Calendar calendar = Calendar.getInstance();
    protected final CalendarTable table = new CalendarTable(this);
    protected final JTable weekTable = new JTable(new DefaultTableModel(new Object[] { " " }, 6));
    protected final JPanel header = new JPanel(new BorderLayout());
    protected final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
    protected final JPanel weekPanel = new JPanel(new BorderLayout());
    protected final JPanel footer = new JPanel();
    protected final JButton todayButton = new JButton();
    protected DateNavigation navigator = new DefaultDateNavigator();
    protected CalendarCellRenderer renderer = DefaultCalendarCellRenderer.getInstance();
    protected boolean weekendVisible = true;
    protected boolean highlightEnabled = true;
    protected Color popupColor = UIManager.getColor("Table.background");
    protected Color weekendColor = Color.red;

    public CalendarPane(Locale locale) {
        setLayout(new BorderLayout());
        table.setModel(new AbstractTableModel() {
            public int getRowCount() {
                return 6;
            }

            public int getColumnCount() {
                return 7;
            }

            public Object getValueAt(int row, int column) {
                return getItem(row, column);
            }
        });
        table.setDefaultRenderer(Object.class, (t, value, selected, focus, row, column) ->
                renderer.getRendererComponent(this, (CalendarItem) value, selected, focus));
        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        table.addMouseWheelListener(new CalendarWheelListener(this));
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popupTrigger(e);
            }

            public void mouseReleased(MouseEvent e) {
                if (!popupTrigger(e) && selectionChanging) {
                    commit();
                }
            }
        });
        weekTable.setEnabled(false);
        weekTable.setFocusable(false);
        weekTable.getColumnModel().getColumn(0).setPreferredWidth(28);
        weekPanel.add(weekTable.getTableHeader(), BorderLayout.NORTH);
        weekPanel.add(weekTable, BorderLayout.CENTER);
        weekPanel.setVisible(false);

        JButton previous = new BasicArrowButton(SwingConstants.WEST);
        JButton next = new BasicArrowButton(SwingConstants.EAST);
        previous.addActionListener(e -> getNavigator().previous(this, 1));
        next.addActionListener(e -> getNavigator().next(this, 1));
        header.add(previous, BorderLayout.WEST);
        header.add(monthLabel, BorderLayout.CENTER);
        header.add(next, BorderLayout.EAST);
        todayButton.addActionListener(e -> {
            setDate(new Date());
            commit();
        });
        footer.add(todayButton);

        JPanel days = new JPanel(new BorderLayout());
        days.add(table.getTableHeader(), BorderLayout.NORTH);
        days.add(table, BorderLayout.CENTER);
        add(header, BorderLayout.NORTH);
        add(weekPanel, BorderLayout.WEST);
        add(days, BorderLayout.CENTER);
        add(footer, BorderLayout.SOUTH);
        setLocale(locale);
    }

    public Date getDate() {
        return calendar.getTime();
    }

    /**
     * Moves the selection to the given date unless a veto listener refuses. While the pane is
     * not on screen the date is also the one that the next pick reports as the old date.
     */
    public void setDate(Date newDate) {
        Date oldDate = getDate();
        if (!vetoSelection(this, oldDate, newDate)) {
            if (!isShowing()) {
                date = newDate;
            }
            calendar.setTime(newDate);
            update();
            fireSelectionChanged(oldDate, newDate);
        }
    }

    public void setLocale(Locale locale) {
        Locale oldLocale = this.locale;
        Date oldDate = getDate();
        this.locale = locale;
        super.setLocale(locale);
        calendar = Calendar.getInstance(locale);
        calendar.setTime(oldDate);
        update();
        fireLocaleChanged(oldLocale, oldDate);
    }

    public JTable getTable() {
        return table;
    }

    public JTable getDayTable() {
        return table;
    }

    public DateNavigation getNavigator() {
        return navigator;
    }

    /** The day shown in the given cell. */
    public CalendarItem getItem(int row, int column) {
        int index = row * 7 + column - lead();
        Calendar day = dayAt(row, column);
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        boolean weekend = weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
        boolean today = day.getTimeInMillis() == CalendarUtil.getWithoutTime(Calendar.getInstance()).getTimeInMillis();
        return new CalendarItem(day.get(Calendar.DAY_OF_MONTH),
                index < 0 ? -1 : index < calendar.getActualMaximum(Calendar.DAY_OF_MONTH) ? 0 : 1,
                weekendVisible && weekend, highlightEnabled && today);
    }

    /** Called by the day table when a mouse press or key moves its selection (mode: 2 row and column, 1 column, 0 row). */
    void selectionChanged(int row, int column, int mode) {
        if (isSelectable()) {
            setDate(dayAt(row, column).getTime());
        }
    }

    /** Picks the selected day: fires <code>dateChanged</code> and the action listeners. */
    void commit() {
        selectionChanging = false;
        fireDateChanged();
        date = getDate();
        fireAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
    }

    private boolean popupTrigger(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        if (e.isPopupTrigger() && row >= 0 && column >= 0) {
            firePopup(this, dayAt(row, column).getTime(), table);
            return true;
        }
        return false;
    }

    /** The column of the first of the month: the first cell is the first day of its week. */
    private int lead() {
        Calendar first = (Calendar) calendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
    }

    private Calendar dayAt(int row, int column) {
        Calendar day = CalendarUtil.getWithoutTime(calendar);
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.DAY_OF_MONTH, row * 7 + column - lead());
        return day;
    }

    /** Brings the header, the column names, the week numbers, the selection and today's text up to date. */
    protected void update() {
        monthLabel.setText(new SimpleDateFormat("LLLL yyyy", locale).format(getDate()));
        String[] names = DateFormatSymbols.getInstance(locale).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            table.getColumnModel().getColumn(i).setHeaderValue(names[(calendar.getFirstDayOfWeek() + i - 1) % 7 + 1]);
            table.getColumnModel().getColumn(i).setPreferredWidth(32);
            if (i < 6) {
                weekTable.setValueAt(dayAt(i, 0).get(Calendar.WEEK_OF_YEAR), i, 0);
            }
        }
        int cell = lead() + calendar.get(Calendar.DAY_OF_MONTH) - 1;
        table.setRowSelectionInterval(cell / 7, cell / 7);
        table.setColumnSelectionInterval(cell % 7, cell % 7);
        todayButton.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(new Date()));
        table.getTableHeader().repaint();
        repaint();
    }

    public Color getDayForeground() {
        return getForeground();
    }

    public Color getDayBackground() {
        return popupColor;
    }

    public Color getHighlightForeground() {
        return weekendColor;
    }

    public Color getHighlightBackground() {
        return popupColor;
    }

    public Color getSecondaryHighlightForeground() {
        return new Color(weekendColor.getRed(), weekendColor.getGreen(), weekendColor.getBlue(), 128);
    }

    public Color getSecondaryHighlightBackground() {
        return getBackground();
    }
}
