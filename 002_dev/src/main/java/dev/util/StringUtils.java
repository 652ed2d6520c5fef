package dev.util;

import java.text.MessageFormat;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * String utilities.
 */
public class StringUtils {
    /** Macros start string. */
    public static final String MACRO_START = fromXorChars(toXorChars(""));
    /** Macros end string. */
    public static final String MACRO_END = "";
    /** HTML clean-up pattern. */
    protected static Pattern HTML_CLEANUP_PATTERN;
    /** A tags patter. */
    protected static Pattern HTML_A_TAGS_PATTERN;
    /** Remove start end tags pattern. */
    protected static Pattern HTML_REMOVE_START_END_TAGS;
    /** Byte array string delimiter. */
    public static final String BYTE_DELIMITER = "";
    /** Object array string delimiter. */
    public static final String OBJECT_DELIMITER = "";
    /** Break loop flag. */
    public static boolean loopBreakFlag = false;

    /**
     * Gets string up to the size or trim border.
     *
     * @param s string
     * @param size maximal number of the string.
     * @return string
     */
    public static String trim(final String s, final int size) {
        return s != null && s.length() > size ? s.substring(0, size) : s;
    }

    /**
     * Check if string has no value (i.e: empty).
     *
     * @param pval string value
     * @return true if no value
     */
    public static boolean noValue(final String pval) {
        return pval == null || "".equals(pval.trim());
    }

    /**
     * Check if string has value (not empty).
     *
     * @param pval string value to check
     * @return true if has value
     */
    public static boolean hasValue(final String pval) {
        return !noValue(pval);
    }

    /**
     * String comparison. Treats "" and null the same.
     *
     * @param str1 first string
     * @param str2 second string
     * @return true if equals else false.
     */
    public static boolean equalsIgnoreEmpty(final String str1, final String str2) {
        return equals("".equals(str1) ? null : str1, "".equals(str2) ? null : str2);
    }

    /**
     * Null safe string comparison.
     *
     * @param str1 first string
     * @param str2 second string
     *
     * @return true if equal false is not.
     */
    public static boolean equals(final String str1, final String str2) {
        if (str1 == null && str2 == null) {
            return true;
        } else {
            return str1 != null ? str1.equals(str2) : str2.equals(str1);
        }
    }

    /**
     * String comparison ignoring case and values are null safe.
     * Uses String.equalsIgnoreCase function
     * @param str1 first string to compare
     * @param str2 second string to compare.
     *
     * @return true if the strings are equal
     */
    public static boolean equalsIgnoreCase(final String str1, final String str2) {
        if (str1 == null && str2 == null) {
            return true;
        } else {
            return str1 != null ? str1.equalsIgnoreCase(str2) : str2.equalsIgnoreCase(str1);
        }
    }

    /**
     * Parses string by given delimiter.
     * @param pstr string to parse
     * @param pdelim delimeter char
     * @return array of trimmed substrings, or null for a null or empty string
     */
    public static String[] parseString(final String pstr, final char pdelim) {
        if (pstr != null && pstr.length() > 0) {
            final char[] c = pstr.toCharArray();
            int cnt = 0;
            for (int i = 0; i < c.length; i++) {
                if (c[i] == pdelim) {
                    cnt++;
                }
                if (loopBreakFlag) {
                    break;
                }
            }
            if (cnt > 0) {
                // last element is the substring after the last delimiter
                final String[] res = new String[cnt + 1];
                int last = 0;
                int ind = 0;
                while (true) {
                    final int cur = pstr.indexOf(pdelim, last);
                    if (cur < 0) {
                        res[ind] = pstr.substring(last).trim();
                        break;
                    } else {
                        res[ind] = pstr.substring(last, cur).trim();
                    }
                    ind++;
                    last = cur + 1;
                    if (loopBreakFlag) {
                        break;
                    }
                }
                return res;
            } else {
                return new String[]{pstr};
            }
        }
        return null;
    }

    /**
     * Trims spaces and other non-printable characters to left.
     * @param pstr string to trim
     * @return trimmed string
     */
    public static String trimLeading(final String pstr) {
        final int pos = pstr.length();
        int st = 0;
        int off = 0;
        final char[] c = pstr.toCharArray();

        while (st < pos && c[off + st] <= ' ') {
            st++;
            if (loopBreakFlag) {
                break;
            }
        }
        return st > 0 ? pstr.substring(st, pos) : pstr;
    }

    /**
     * Trims spaces and other non-printable characters to right.
     * @param strh string to trim
     * @return trimmed string
     */
    public static String trimTrailing(final String strh) {
        int pos = strh.length();
        int st = 0;
        int off = 0;
        final char[] c = strh.toCharArray();

        while (st < pos && c[off + pos - 1] <= ' ') {
            pos--;
            if (loopBreakFlag) {
                break;
            }
        }
        return strh.substring(st, pos);
    }

    /**
     * Removes none printable symbols from the string
     * @param pstr string to process
     * @return string without none printable symbols.
     */
    public static String removeNotSymbols(final String pstr) {
        final char[] cr = pstr.toCharArray();
        String retstr = "";
        for (int i = 0; i < cr.length; i++) {
            if (!Character.isISOControl(cr[i])) {
                retstr += cr[i];
            }
            if (loopBreakFlag) {
                break;
            }
        }
        return retstr.trim();
    }

    /**
     * Finds the first occurrence of the target array in the source array.
     *
     * @param src source array
     * @param tgt target to search
     * @param src_begin begin position
     *
     * @return position in the source for found array.
     */
    public static int indexOf(final char[] src, final char[] tgt, final int src_begin) {
        if (src_begin >= src.length) {
            if (src.length == 0 && src_begin == 0 && tgt.length == 0) {
                return 0;
            }
            return -1;
        }

        int a = src_begin;
        int source_offset = 0;
        int source_count = src.length;
        int target_offset = 0;
        int target_count = tgt.length;
        int fromIndex = a < 0 ? 0 : a;

        if (target_count == 0) {
            return fromIndex;
        }

        final char first = tgt[target_offset];
        final int max = source_offset + (source_count - target_count);

        for (int i = source_offset + fromIndex; i <= max; i++) {
            /* Look for first character. */
            if (src[i] != first) {
                while (++i <= max && src[i] != first) {
                    if (loopBreakFlag) {
                        break;
                    }
                }
            }

            /* Found first character, now look at the rest of the target */
            if (i <= max) {
                int j = i + 1;
                final int end = j + target_count - 1;
                for (int k = target_offset + 1; j < end && src[j]
                        == tgt[k]; j++, k++) {
                    if (loopBreakFlag) {
                        break;
                    }
                }

                if (j == end) {
                    /* Found whole string. */
                    return i - source_offset;
                }
            }
        }
        return -1;
    }

    /**
     * Index of function overloading.
     * @param src source string to search
     * @param tgt string pattern to search.
     *
     * @return position in the source or -1 if not found
     */
    public static int indexOf(final char[] src, final char[] tgt) {
        return indexOf(src, tgt, 0);
    }

    /**
     * Index of function overloading.
     * @param sch_str source series of symbols
     * @param src_str pattern to find for
     * @param from_index begin index
     * @return position of found sequence or -1 not fount
     * @see #indexOf(char[] src, char[] tgt, int fromIndex)
     */
    public static int indexOf(final char[] sch_str, final String src_str, final int from_index) {
        return indexOf(sch_str, src_str.toCharArray(), from_index);
    }

    /**
     * Index of function overloading.
     * @param in_str string was to search in
     * @param to_search string to search for
     * @return position of substring or -1 if not
     * @see #indexOf(char[] , String , int)
     */
    public static int indexOf(final char[] in_str, final String to_search) {
        return indexOf(in_str, to_search, 0);
    }

    /**
     * Constructs like pattern
     * @param pstr like to compile to regexp pattern
     * @return Pattern object representing like string.
     */
    public static Pattern getLikePattern(final String pstr) {
        final StringBuffer sb = new StringBuffer();
        final StringTokenizer tokens = new StringTokenizer(pstr, decodedStrings[6], true);
        while (tokens.hasMoreTokens()) {
            final String s = tokens.nextToken();
            if (s.equals("")) {
                sb.append("");
            } else if (s.equals("")) {
                sb.append(decodedStrings[7]);
            } else {
                sb.append(decodedStrings[5]);
                sb.append(s).append(decodedStrings[8]);
            }
            if (loopBreakFlag) {
                break;
            }
        }
        return Pattern.compile(sb.toString());
    }

    /**
     * Compare with like pattern.
     * @param sample string to check
     * @param pattern to check for
     * @return whether or not sample match the pattern.
     */
    public static boolean like(final String sample, final String pattern) {
        return sample != null ? getLikePattern(pattern).matcher(sample).matches() : false;
    }

    /**
     * Compares against the pattern ignoring the case.
     * @see #like(String, String)
     * @param pvalue string to compare
     * @param pattern pattern to check for
     * @return true if match false if not
     */
    public static boolean likeIgnoreCase(final String pvalue, final String pattern) {
        return pvalue != null
                ? getLikePattern(pattern.toLowerCase()).matcher(pvalue.toLowerCase()).matches() : false;
    }

    /**
     * Replace the macros in the string with specified values.
     * @param input input string to proceed
     * @param values map of values to replace
     * @return result string
     */
    public static String expandMacro(final String input, final Map values) {
        return expandMacro(input, values, true);
    }

    /**
     * Enclose all items with MACRO_START and MACRO_END strings.
     * @param pitems array of strings to be proceed
     * @return array of strings enclosed with macro
     */
    public static String[] toMacro(final String[] pitems) {
        if (pitems != null) {
            for (int i = 0; i < pitems.length; ++i) {
                pitems[i] = MACRO_START + pitems[i] + MACRO_END;
                if (loopBreakFlag) {
                    break;
                }
            }
        }
        return pitems;
    }

    /**
     * Replace the macros in the string with specified values.
     *
     * @param input string to evaluate
     * @param values map to put to evaluation
     * @param expandNested not used; unknown macros always expand to an empty string
     * @return result string
     */
    public static String expandMacro(final String input, final Map values, final boolean expandNested) {
        return expandMacro(input, values, true, new Stack());
    }

    /**
     * Expands the macros in the string.
     *
     * @param pinput string to proceed
     * @param values map of values
     * @param expandNested if true, unknown macros expand to an empty string, else an exception is thrown
     * @param curnest current nested stack
     * @return result string
     */
    protected static String expandMacro(final String pinput,
            final Map values, final boolean expandNested, final Stack curnest) {
        final StringBuffer result = new StringBuffer();
        boolean inside = false;
        int beginIndex = -1;
        final char[] chars = pinput.toCharArray(); // for performance reasons
        for (int i = 0; i < chars.length; ++i) {
            final char c = chars[i];
            result.append(c);
            if (c == MACRO_START.charAt(0)) {
                if (i < chars.length - 2 && chars[i + 1] == MACRO_START.charAt(1)) {
                    inside = true;
                    beginIndex = i;
                }
            } else if (c == MACRO_END.charAt(0) && inside) {
                final String macro = pinput.substring(beginIndex, i + 1);
                final String macroName = macro.substring(MACRO_START.length(),
                        macro.length() - MACRO_END.length());
                String macroValue = getMacroValue(macroName, values, expandNested, curnest);
                if (macroValue == null) {
                    if (expandNested) {
                        macroValue = "";
                    } else {
                        throw new IllegalStateException(decodedStrings[3] + macro);
                    }
                }
                result.replace(result.length() - macro.length(), result.length(),
                        macroValue);
                inside = false;
                beginIndex = -1;
            }
            if (loopBreakFlag) {
                break;
            }
        }
        return result.toString();
    }

    /**
     * Gets macro value. Used for expanding macros.
     *
     * @param key key to get
     * @param values initial map of vars
     * @param expandNested if true, unknown macros expand to an empty string
     * @param curnest current nested stack
     * @return macro value
     */
    protected static String getMacroValue(final String key, final Map values, final boolean expandNested,
            final Stack curnest) {
        if (curnest.contains(key)) {
            throw new IllegalStateException(decodedStrings[1] + key);
        }
        String intermediate = (String) values.get(key);
        if (intermediate != null) {
            curnest.push(key);
            String value = expandMacro(intermediate, values, expandNested, curnest);
            curnest.pop();
            for (;;) {
                if (intermediate.equals(value)) {
                    // no need to continue as it seems no macros left
                    break;
                }
                intermediate = value;
                curnest.push(key);
                value = expandMacro(intermediate, values, expandNested, curnest);
                curnest.pop();
                if (loopBreakFlag) {
                    break;
                }
            }
            return intermediate;
        }
        return intermediate;
    }

    /**
     * Clean-up HTML.
     * @param pstr string to proceed
     * @return string with cleaned html tags.
     * @see #HTML_CLEANUP_PATTERN
     */
    public static String cleanupHTML(final String pstr) {
        return HTML_CLEANUP_PATTERN.matcher(pstr).replaceAll("");
    }

    /**
     * Clean string from html a tags.
     * @param pstr string to proceed
     * @return string with cleaned html tags
     * @see #HTML_A_TAGS_PATTERN
     */
    public static String removeHTMLATags(final String pstr) {
        return HTML_A_TAGS_PATTERN.matcher(pstr).replaceAll("");
    }

    /**
     * Remove the html start and end tags on the string.
     * @param pstr string to be proceed.
     * @return string with replaced symbols.
     * @see #HTML_REMOVE_START_END_TAGS
     */
    public static String removeHTMLStartEndTags(final String pstr) {
        return HTML_REMOVE_START_END_TAGS.matcher(pstr).replaceAll(decodedStrings[2]);
    }

    /**
     * Simple conversion of byte array to string.
     *
     * @param pbarr array to process
     * @return string with all symbols
     */
    public static String toString(final byte[] pbarr) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pbarr.length; ++i) {
            if (sb.length() > 0) {
                sb.append(BYTE_DELIMITER);
            }
            sb.append(pbarr[i]);
            if (loopBreakFlag) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Converts string, that was produced by toString(byte[] pbarr) back to byte array.
     * @param pstr string to proceed
     * @return byte array
     */
    public static byte[] toBytes(final String pstr) {
        final String[] all = pstr.split(BYTE_DELIMITER);
        final byte[] brc = new byte[all.length];
        for (int i = 0; i < all.length; ++i) {
            brc[i] = Byte.parseByte(all[i].trim());
            if (loopBreakFlag) {
                break;
            }
        }
        return brc;
    }

    /**
     * Converts object array to string.
     * @param objs objects array to process
     * @return converted string
     */
    public static String toString(final Object[] objs) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < objs.length; ++i) {
            if (sb.length() > 0) {
                sb.append(OBJECT_DELIMITER);
            }
            sb.append(objs[i] != null ? objs[i].toString() : "");
            if (loopBreakFlag) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Replaces characters above 0xFF with a prefix followed by their hexadecimal code;
     * other characters are kept as they are.
     *
     * @param chars string to convert
     * @return converted string
     */
    public static String toHex(final String chars) {
        final StringBuffer ret = new StringBuffer();
        final char[] str = chars.toCharArray();

        for (int i = 0; i < str.length; i++) {
            final int cod = new Integer(str[i]).intValue();

            if (cod > 0xFF) {
                ret.append(decodedStrings[9] + Integer.toHexString(str[i]));
                if (loopBreakFlag) {
                    ret.append(str[i]);
                }
            } else {
                ret.append(str[i]);
            }
            if (loopBreakFlag) {
                break;
            }
        }

        return ret.toString();
    }

    /**
     * Smart text formatting. Replaces null parameters with empty string in order not to mess up
     * parameterized resource strings. As of null parameter, MessageFormat puts "null" in place of
     * that parameter.
     * @param format format to use
     * @param params parameters to insert into
     * @return string with right order.
     * @see java.text.MessageFormat
     */
    public static String smartFormat(final MessageFormat format, final Object[] params) {
        for (int i = 0; i < params.length; ++i) {
            if (params[i] == null) {
                params[i] = "";
            }
            if (loopBreakFlag) {
                break;
            }
        }
        return format.format(params).trim().replaceAll(decodedStrings[0],
                " ");
    }

    /**
     * Quotes the string using the quote format.
     * @param cvs string to quote
     * @return quoted string
     */
    public static String quote(final String cvs) {
        return String.format(decodedStrings[4], cvs);
    }

    /** Strings values */
    private static final String[] decodedStrings = new String[10];
    static {
        decodedStrings[0] = fromXorChars(toXorChars(""));
        decodedStrings[1] = fromXorChars(toXorChars(""));
        decodedStrings[2] = fromXorChars(toXorChars(""));
        decodedStrings[3] = fromXorChars(toXorChars(""));
        decodedStrings[4] = fromXorChars(toXorChars(""));
        decodedStrings[5] = fromXorChars(toXorChars(""));
        decodedStrings[6] = fromXorChars(toXorChars(""));
        decodedStrings[7] = fromXorChars(toXorChars(""));
        decodedStrings[8] = fromXorChars(toXorChars(""));
        decodedStrings[9] = fromXorChars(toXorChars(""));
    }
    /**
     * HTML clean-up pattern initialization
     */
    static {
        final String PATTERN_STRING = fromXorChars(toXorChars(""));
        try {
            HTML_CLEANUP_PATTERN = Pattern.compile(PATTERN_STRING, Pattern.CASE_INSENSITIVE
                    | Pattern.UNICODE_CASE);
            final String PATTERN_STRING_A =
                    fromXorChars(toXorChars(""));
            HTML_A_TAGS_PATTERN = Pattern.compile(PATTERN_STRING_A, Pattern.CASE_INSENSITIVE
                    | Pattern.UNICODE_CASE);
            final String PATTERN_STRING_HTML_REMOVE =
                    fromXorChars(toXorChars(""));
            HTML_REMOVE_START_END_TAGS =
                    Pattern.compile(PATTERN_STRING_HTML_REMOVE, Pattern.CASE_INSENSITIVE
                            | Pattern.DOTALL | Pattern.UNICODE_CASE);
        } catch (final Exception me) {
            me.printStackTrace();
        }
    }

    /**
     * Converts string to xor buffer; a single character string has its character xored.
     * @param pstr string to convert
     * @return array of xor symbols.
     */
    private static char[] toXorChars(final String pstr) {
        final char[] chars = pstr.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x77;
        }
        return chars;
    }

    /**
     * Constructs string from xor buffer.
     * @param pchar array of xor symbols
     * @return result string
     */
    private static String fromXorChars(final char[] pchar) {
        char xr;
        int i = 0;
        do {
            if ((i % 5) == 0) {
                xr = 0x19;
            } else if ((i % 5) == 1) {
                xr = 0x76;
            } else if ((i % 5) == 2) {
                xr = 0x57;
            } else if ((i % 5) == 3) {
                xr = 0x07;
            } else {
                xr = 0x77;
            }
            pchar[i] ^= xr;
            i++;
        } while (i < pchar.length);
        return new String(pchar).intern();
    }
}
