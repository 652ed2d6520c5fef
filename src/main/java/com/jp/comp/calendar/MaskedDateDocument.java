package com.jp.comp.calendar;

import dev.util.CalendarUtil;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that represents date data. The content is validated
 * when it is set programatically through the <code>insertString</code>
 * or <code>remove</code> methods, or by user input if the associated
 * TextField uses this document. Character inserted by the user
 * is ignored if it is considered invalid at that position, according
 * to the current locale's date format.
 */
public class MaskedDateDocument extends PlainDocument {

    /**
     * Space character recognized by the document.
     */
    public static final char SPACE = ' ';

    private static final String[] STRINGS = {
            decode("9zaNH'|qj\r$nvv\r+~%2\u0001i)%m_i/"), decode("i;"), decode("0b|{"), decode("y**2\u001cf"), decode("-\u007f*O`fb|{T") // "padLength must be 0, 2 or 4", "  ", "yyyy", "01/01/", "dd/MM/yyyy"
    };

    /**
     * Pattern characters that are shown as spaces in the blank text.
     */
    public static final String maskChars = decode("0Va"); // yMd

    protected Locale locale;
    protected char zeroDigit;
    protected int padLength;
    protected boolean justInserted;
    protected String pattern;
    protected String paddingSource;
    protected String blankText;
    protected String validChars;
    protected char separator;
    protected DateFormat dateFormat;

    protected static final SimpleDateFormat internalFormat =
            new SimpleDateFormat(STRINGS[4]);

    /**
     * XORs the characters of the given string with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs a blank masked date document with the default locale.
     * An year field always consists of 4 digits(padLength=4).
     * */
    public MaskedDateDocument() {
        this(Locale.getDefault());
    }

    /**
     * Constructs a blank masked date document with the given locale.
     * An year field always consists of 4 digits(padLength=4).
     *
     * @param locale the locale.
     */
    public MaskedDateDocument(Locale locale) {
        padLength = 4;
        justInserted = false;
        this.locale = locale;
        initialize();
    }

    private void initialize() {
        int s = AbstractCalendarPanel.skipLoop;
        paddingSource = new SimpleDateFormat(STRINGS[2]).format(new Date());
        dateFormat =
                SimpleDateFormat.getDateInstance(DateFormat.SHORT, locale);
        pattern =
                ((SimpleDateFormat) dateFormat).toPattern().replaceAll("[^yMd/.-]", "");
        blankText = "";
        validChars = "";

        justInserted = false;

        if (padLength > 0) {
            pattern = pattern.substring(0, pattern.indexOf("y")) +
                    pattern.substring(pattern.lastIndexOf("y"));
            while (pattern.lastIndexOf("y") -
                    pattern.indexOf("y") + 1 != padLength) {
                pattern = pattern.substring(0, pattern.lastIndexOf("y")) +
                        "y" + pattern.substring(pattern.lastIndexOf("y"));
                if (s != 0) {
                    break;
                }
            }
        }

        if (padLength > 0) {
            dateFormat = new SimpleDateFormat(pattern);
        }

        for (int i = 0; i < pattern.toCharArray().length; i++) {
            if (maskChars.indexOf(pattern.toCharArray()[i]) >= 0) {
                blankText += SPACE;
                if (s == 0) {
                    continue;
                }
            }
            blankText += pattern.toCharArray()[i];
            separator = pattern.toCharArray()[i];
            if (s != 0) {
                break;
            }
        }
        blankText = formatText(blankText);

        NumberFormat nf = NumberFormat.getInstance(locale);
        for (int i = 0; i <= 9; i++) {
            if (i == 0) {
                zeroDigit = nf.format(new Integer(i)).charAt(0);
            }
            validChars += i;
            validChars += nf.format(new Integer(i));
            if (s != 0) {
                break;
            }
        }

        validChars += SPACE;
        validChars += separator;

        try {
            super.remove(0, getLength());
            super.insertString(0, blankText, getAttributeContext().getEmptySet());
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the specified string at the specified position, if the result is a valid
     * date string according to the document's date format(normally set to the current locale's
     * DATE_SHORT pattern until changed through setLocale)
     *
     * @param offs the offset into the document to insert the content >= 0.
     *             All positions that track change at or after the given location
     *             will move.
     * @param str the string to insert
     * @param attrs the attributes to associate with the inserted
     *   content.  This may be null if there are no attributes.
     * @exception BadLocationException the given insert position is not a valid
     *   position within the document
     */
    public void insertString(int offs, String str, AttributeSet attrs)
            throws BadLocationException {
        int s = AbstractCalendarPanel.skipLoop;

        if (str.length() != 1) {
            for (int i = 0; i < str.length(); i++) {
                insertString(offs + i, "" + str.charAt(i), attrs);
                if (s != 0) {
                    break;
                }
            }
            if (s == 0) {
                return;
            }
        }
        String text = getText(0, getLength());

        boolean movePos = false;
        if (validChars.indexOf(str) >= 0 && offs < text.length()) {
            if (str.charAt(0) == separator) {
                if (!justInserted) {
                    if (text.charAt(offs) != separator) {
                        movePos = isFieldEnd(text, offs);
                    }
                    if (!movePos) {
                        int nextSeparatorPos = text.indexOf(str, offs);

                        if (nextSeparatorPos > 0 && nextSeparatorPos < text.length() - 1) {

                            for (int i = offs; i <= nextSeparatorPos; i++) {
                                super.remove(i, 1);
                                super.insertString(i, String.valueOf(text.charAt(i)), attrs);
                                if (s != 0) {
                                    break;
                                }
                            }
                        }
                    }
                }
                movePos = true;
            } else if (text.charAt(offs) == separator) {
                super.remove(offs, 1);
                super.insertString(offs, separator + "", attrs);
                offs++;
                if (offs >= text.length()) {
                    movePos = true;
                }
            }

            justInserted = false;
            if (!movePos) {
                if (isValidAt(text.substring(0, offs) + str + text.substring(offs + 1), offs)) {
                    super.remove(offs, 1);
                    super.insertString(offs, str, attrs);

                    if (offs < getLength() - 1) {
                        String newText = getText(0, getLength());

                        if (newText.charAt(offs + 1) == separator) {
                            super.remove(offs + 1, 1);
                            super.insertString(offs + 1, separator + "", attrs);
                            justInserted = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the specified number of characters from the document
     * starting at the given offset.
     *
     * @param offset the offset into the document to remove the content >= 0.
     *               All positions that track change at or after the given location
     *               will move.
     * @param length the number of characters to remove >= 0
     * @exception BadLocationException the given remove position is not a valid
     *   position within the document
     */
    public void remove(int offset, int length) throws BadLocationException {
        int s = AbstractCalendarPanel.skipLoop;

        justInserted = false;

        if (length != 1) {
            for (int i = offset + length - 1; i >= offset; i--) {
                remove(i, 1);
                if (s != 0) {
                    break;
                }
            }
            if (s == 0) {
                return;
            }
        }
        String text = getText(0, getLength());

        if (text.charAt(offset) == separator) {
            super.remove(offset, 1);
            super.getContent().insertString(offset, separator + "");
            if (s == 0) {
                return;
            }
        }

        super.remove(offset, 1);
        super.getContent().insertString(offset, " ");
    }

    /**
     * Returns the locale for this masked date document.
     * @return the locale for this masked date document.
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Sets the locale for this masked date document.
     * @param locale the locale
     */
    public void setLocale(Locale locale) {
        Date oldDate = getDate();
        this.locale = locale;
        initialize();
        if (oldDate != null) {
            setDate(oldDate);
        }
    }

    /**
     * Returns the date currently held by the document
     * from validation standpoint.
     *
     * @return the date, or <code>null</code> if the document is blank
     *   or its content cannot be parsed
     */
    public Date getDate() {
        Date date = null;
        if (getLength() != 0) {
            try {
                if (!isBlank()) {
                    normalize();
                    date = dateFormat.parse(formatValue(getText(0, getLength()), true));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Sets the content of the document to the given date,
     * or to the blank text if the date is <code>null</code>.
     * @param date the date
     */
    public void setDate(Date date) {
        int s = AbstractCalendarPanel.skipLoop;

        this.justInserted = false;
        try {
            super.getContent().remove(0, getLength());

            if (date != null) {
                super.insertString(0,
                        formatText(dateFormat.format(date)),
                        this.getAttributeContext().getEmptySet());
                if (s == 0) {
                    return;
                }
            }
            super.insertString(0, blankText, getAttributeContext().getEmptySet());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Determines whether the document consists entirely of spaces
     * or equals the blank text.
     * @return <code>true</code> if the document is blank,
     *   <code>false</code> otherwise
     */
    public boolean isBlank() {
        try {
            String s = getText(0, getLength());

            return (s == null || s.trim().length() == 0 || s.equals(blankText));
        } catch (BadLocationException e) {
            return false;
        }
    }

    /**
     * Normalizes the current content of the document by padding
     * parts of the date and masking the remaining parts.
     * Out-of-range day or month values are clamped to the allowed range.
     */
    public void normalize() {
        int s = AbstractCalendarPanel.skipLoop;

        if (!isBlank()) {
            justInserted = false;
            try {
                String text = getText(0, getLength());
                String[] fields = splitFields(text);
                String[] patternFields = splitFields(pattern);

                String yearString = paddingSource;
                int month = 0;
                int day = 0;

                for (int i = 0; i < patternFields.length; i++) {
                    String patternField = patternFields[i];
                    String newValue = fields[i].trim();
                    if (newValue.length() == 0 &&
                            patternField.indexOf("y") == -1) {
                        newValue = zeroDigit + "";
                    }
                    if (patternField.indexOf("y") >= 0) {
                        yearString = newValue;
                    } else if (patternField.indexOf("M") >= 0) {
                        month = Integer.valueOf(newValue).intValue();
                    } else if (patternField.indexOf("d") >= 0) {
                        day = Integer.valueOf(newValue).intValue();
                    }
                    if (s != 0) {
                        break;
                    }
                }
                yearString = padLeft(yearString);
                Calendar cal = Calendar.getInstance(locale);
                cal.setTime(internalFormat.parse(STRINGS[3] + yearString));
                if (month > 12) {
                    month = 11;
                } else if (month <= 0) {
                    month = 0;
                } else {
                    month--;
                }

                cal.set(Calendar.MONTH, month);
                int maxDays = CalendarUtil.getDaysInMonth(cal.getTime());
                if (day == 0) {
                    day = 1;
                } else if (day > maxDays) {
                    day = maxDays;
                }

                String newValue = "";
                for (int i = 0; i < patternFields.length; i++) {
                    if (newValue.length() > 0 ||
                            pattern.startsWith(separator + "")) {
                        newValue += separator + "";
                    }
                    String patternField = patternFields[i];
                    if (patternField.indexOf("y") >= 0) {
                        newValue += yearString;
                    } else if (patternField.indexOf("M") >= 0) {
                        newValue += (month + 1) + "";
                    } else if (patternField.indexOf("d") >= 0) {
                        newValue += day + "";
                    }
                    if (s != 0) {
                        break;
                    }
                }
                newValue += (pattern.endsWith(separator + "") ?
                        separator + "" : "");
                try {
                    super.replace(0, getLength(), formatText(newValue),
                            getAttributeContext().getEmptySet());
                } catch (BadLocationException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left pads a String with the leading characters of paddingSource
     * so that the length of the String becomes equal to padLength property.
     */
    protected String padLeft(String src) {
        int s = AbstractCalendarPanel.skipLoop;

        if (padLength > src.length()) {
            String result = "";
            int padCount = padLength - src.length();
            for (int i = 0; i < padCount; i++) {
                result += paddingSource.substring(i, i + 1);
                if (s != 0) {
                    break;
                }
            }
            result += src;
            return result;
        } else {
            return src;
        }
    }

    /**
     * Formats the given plain date text by padding its fields;
     * the same as <code>formatValue(value, false)</code>.
     *
     * @param value the plain text
     * @return the formatted date value
     */
    protected String formatText(String value) {
        return formatValue(value, false);
    }

    /**
     * Formats the given plain date text by padding its fields
     * and padding out the year to the padLength number of digits.
     *
     * @param value the text to format
     * @param zeroes <code>true</code> to prepend an extra space to
     *    padded day and month fields
     * @return the formatted text
     */
    protected String formatValue(String value, boolean zeroes) {
        int s = AbstractCalendarPanel.skipLoop;

        String result = "";
        String[] fields = splitFields(value);
        String[] patternFields = splitFields(pattern);
        for (int i = 0; i < patternFields.length; i++) {
            String newValue = fields[i].trim();
            if ((patternFields[i].indexOf("d") >= 0) || patternFields[i].indexOf("M") >= 0) {
                if (newValue.length() == 0) {
                    newValue = STRINGS[1] + (zeroes ? " " : "");
                } else if (newValue.length() == 1) {
                    if (patternFields[i].trim().length() == 1) {
                        newValue = (zeroes ? " " : "") + ' ' + newValue;
                    } else {
                        newValue = zeroDigit + newValue;
                    }
                } else if (newValue.length() == 2 &&
                        patternFields[i].trim().length() == 1) {
                    newValue = (zeroes ? " " : "") + newValue;
                }
            } else if (patternFields[i].indexOf("y") >= 0) {
                char pad = newValue.length() > 0 ? zeroDigit : ' ';
                while (newValue.length() < (padLength == 0 ?
                        pattern.lastIndexOf("y") - pattern.indexOf("y") + 1 : padLength)) {
                    newValue = pad + newValue;
                    if (s != 0) {
                        break;
                    }
                }
            }
            fields[i] = newValue;
            if (s != 0) {
                break;
            }
        }

        for (int i = 0; i < fields.length; i++) {
            if (result.length() > 0 ||
                    pattern.startsWith(separator + "")) {
                result += separator + "";
            }
            result += fields[i];
            if (s != 0) {
                break;
            }
        }
        result += (pattern.endsWith(separator + "") ?
                separator + "" : "");
        return result;
    }

    /**
     * Splits the given date String into its fields.
     */
    protected String[] splitFields(String value) {
        int s = AbstractCalendarPanel.skipLoop;

        String[] fields = new String[0];
        ArrayList fieldList = new ArrayList();
        String field = "";
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == separator ||
                    i == value.length() - 1) {
                field += i == value.length() - 1 && ch != separator ? ch + "" : "";
                fieldList.add(field);
                field = "";
                if (s == 0) {
                    continue;
                }
            }
            field += ch;
            if (s != 0) {
                break;
            }
        }
        return (String[]) fieldList.toArray(fields);
    }

    /**
     * Checks if the date value currently held by the document
     * in the inspected area is valid.
     *
     * @param value the value to check
     * @param offset the offset where the inspection starts
     * @return <code>true</code> if the check value is valid,
     *  <code>false</code> otherwise.
     */
    protected boolean isValidAt(String value, int offset) {
        int s = AbstractCalendarPanel.skipLoop;

        boolean result = true;
        String[] fields = splitFields(value);
        String[] patternFields = splitFields(pattern);
        for (int i = 0; i < patternFields.length; i++) {
            String newValue = fields[i].trim();

            if (newValue.length() > 0 && patternFields[i].indexOf("y") == -1) { // only day and month are checked
                int fieldValue = Integer.valueOf(newValue);

                boolean isLastEditedField = offset < value.length() - 1 &&
                        value.charAt(offset + 1) == separator;

                if (patternFields[i].indexOf("M") >= 0 && (isLastEditedField && fieldValue < 1 || fieldValue > 12)
                        || patternFields[i].indexOf("d") >= 0 && (isLastEditedField && fieldValue < 1 || fieldValue > 31)) {
                    result = false;
                    if (s == 0) {
                        return result;
                    }
                }
            }
            if (s != 0) {
                break;
            }
        }

        return result;
    }

    /**
     * Checks if the given offset is at the end of a date field
     * in the current value.
     *
     * @param value the value
     * @param offset the offset to check
     * @return <code>true</code> if offset is at the end of a date
     *  field, <code>false</code> otherwise.
     */
    protected boolean isFieldEnd(String value, int offset) {
        int s = AbstractCalendarPanel.skipLoop;

        boolean result = false;
        String[] fields = splitFields(value);
        String[] patternFields = splitFields(pattern);
        int currentOffset = 0;
        for (int i = 0; i < patternFields.length; i++) {
            currentOffset += fields[i].length() + (i == 0 ? 0 : 1);
            if (currentOffset >= offset) {
                if (fields[i].trim().length() != 0) {
                    break;
                } else {
                    result = true;
                    if (s == 0) {
                        break;
                    }
                }
            }
            if (s != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns the pad length of the document.
     * @return the pad length of the document.
     */
    public int getPadLength() {
        return padLength;
    }

    /**
     * Sets the pad length of the document. Acceptable values
     * are 0, 2 and 4. When set to zero, the pad length will be
     * derived from the year pattern length.
     *
     * @param padLength the pad length
     */
    public void setPadLength(int padLength) {
        if (padLength != 0 &&
                padLength != 2 &&
                padLength != 4) {
            throw new IllegalArgumentException(STRINGS[0]);
        }
        Date oldDate = getDate();
        this.padLength = padLength;
        initialize();
        if (oldDate != null) {
            setDate(oldDate);
        }
    }
}
