package com.jp.comp.calendar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class UiRefreshListener implements PropertyChangeListener {
    private static final String uiPropertyName;

    public void propertyChange(final PropertyChangeEvent e) {
        if (e.getPropertyName().equals(uiPropertyName)) {
            DefaultCalendarCellRenderer.instance.updateUI();
        }
    }

    static {
        String key = "\u0004\u000bc\\g\u0006\u0000JRC\u0004"; // lookAndFeel
        char[] keyChars = key.toCharArray();
        for (int i = 0, len = keyChars.length; i < len; i++) {
            char bite = keyChars[i];
            int index = i % 5;
            int mask;
            switch (index) {
                case 0: mask = 'h';
                        break;
                case 1: mask = 'd';
                        break;
                case 2: mask = '\f';
                        break;
                case 3: mask = '7';
                        break;
                default:mask = '&';
                        break;
            }
            bite = (char)(bite ^ mask);

            keyChars[i] = bite;
        }
        uiPropertyName = new String(keyChars).intern();
    }
}
