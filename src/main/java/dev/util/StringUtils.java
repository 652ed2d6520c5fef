package dev.util;

import java.text.MessageFormat;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Performs useful operations on string level.
 */
public class StringUtils {

  /** When set, the loops in this class stop after their first pass. */
  static public boolean stopAfterFirst = false;

  /** Macro start delimiter for macro support in string. */
  public final static String MACRO_START = decodeString(decodeChars("or")); // ${

  /** Macro end delimiter for macro support in string. */
  public final static String MACRO_END = "}";

  /** Delimiter for byte values. */
  public static final String BYTE_DELIMITER = ",";

  /** Delimiter for object values. */
  public static final String OBJECT_DELIMITER = ", ";

  private static final String[] decodedStrings = new String[] {
    decodeString(decodeChars("\u0017zs")), // \s+
    decodeString(decodeChars("\u0017|")), // "\\u"
    decodeString(decodeChars("\u0006`+b=%nx|5({71\"*e-tnk")), // Missing macro value: 
    decodeString(decodeChars("1")), // .
    decodeString(decodeChars("a6")), // *?
    decodeString(decodeChars("\u0017X")), // \Q
    decodeString(decodeChars("\u0017L")), // \E
    decodeString(decodeChars("\u0019l;d&8`.tt&h;c;q)")), // Recursive macro: 
    decodeString(decodeChars("i,+3")), // "%s"
    decodeString(decodeChars("o8")), // $1
  };

  protected static Pattern HTML_CLEANUP_PATTERN;
  protected static Pattern HTML_A_TAGS_PATTERN;
  protected static Pattern HTML_REMOVE_START_END_TAGS;
  static {
    String cleanupRegexTxt = decodeString(decodeChars("w&g9<?d4m<.h<m6$m!8\u000f\u00157\u0005;j")); // </?(html|head|body)[^>]*>
    // A failed compilation leaves the remaining patterns unset.
  	try {
      HTML_CLEANUP_PATTERN = Pattern.compile(cleanupRegexTxt, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
      String removeATagsExpression = decodeString(decodeChars("w&gp|\u0017z\u0003Oj\u0016#q.j")); // </?a(\s[^>]*)?>
      HTML_A_TAGS_PATTERN = Pattern.compile(removeATagsExpression, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
      String removeStartAndEndTags_expression = decodeString(decodeChars("\u0015'r-6$m!J\nuTr/|e#q-{)f<hje#|")); // ^.*<body[^>]*>(.*)</body>.*$
      HTML_REMOVE_START_END_TAGS = Pattern.compile(removeStartAndEndTags_expression, Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Truncates string on specified length.
   * @param str input string
   * @param maxLength maximum length in characters
   * @return truncated version of string
   */
   public static String trim(String str, int maxLength) {
     if (str != null && str.length() > maxLength) {
       return str.substring(0, maxLength);
     }
     return str;
  } // trim

  /**
   * Checks whether specified string contains valuable data.
   * @param str tested string.
   * @return <code>true</code> when string does not contain valuable data.
   */
  public static boolean noValue(String str) {
		return str == null || "".equals(str.trim());
	} // noValue(String)

    /**
     * Checks whether specified string contains valuable data.
  * @param str tested string.
     * @return <code>true</code> when string contains valuable data.
     */
  public static boolean hasValue(String str) {
		return !noValue(str);
	} // hasValue(String)

   /**
    * Compares whether two strings are equal. Ignores empty strings.
    * @param s1 first string to compare
    * @param s2 second string to compare
    * @return true when both values are equal according to Java specs
    */
   public static boolean equalsIgnoreEmpty(String s1, String s2) {
     return equals(
  	              ""
  	              .equals(s1) ? null : s1,
  	              ""
  	              .equals(s2) ? null : s2
  	            );
   }

  /**
   * Compares whether two strings are equal.
   * <p>
   * If both parameters are null, equality is true.
   * @param s1 first string to compare
   * @param s2 second string to compare
   * @return true when both values are equal according to Java specs
   */
	public static boolean equals(String s1, String s2) {
    if (s1 == null && s2 == null) {
      return true;
    }
    return (s1 != null ? s1.equals(s2) : s2.equals(s1));
  } // equals(2)
  
	  /**
	   * Compares two strings. This is string equality without case sensitivity.
	   * @param s1
	   * @param s2
	   * @return true when equals
	   */
  	public static boolean equalsIgnoreCase(String s1, String s2) {
  		if (s1 == null && s2 == null) { return true; }
  		return (s1 != null ? s1.equalsIgnoreCase(s2) : s2.equalsIgnoreCase(s1));
  	}
  
	public static String[] parseString(String s, char delimiter) {
		if (s != null && s.length() > 0) {
	      char[] ch = s.toCharArray();
	      int count = 0;
	      for (int i = 0; i < ch.length; i++) {
	        if (ch[i] == delimiter) count++;
	        if (stopAfterFirst) break;
	      }
	      if (count > 0) {
	        String[] retValue = new String[count + 1];
	        int idx = 0;
	        int loc = 0;
	        int posloc = 0;
	        for (;;) {
	          posloc = s.indexOf(delimiter, loc);
	          if (posloc < 0) {
	            retValue[idx] = s.substring(loc).trim();
	            if (stopAfterFirst);
	            else break;
	          }
	          retValue[idx++] = s.substring(loc, posloc).trim();
	          // Jump to the next part.
	          loc = posloc + 1;
	          if (stopAfterFirst) break;
	        }
	        return retValue;
	      }
	      return new String[]{s};
	    }
	    // nothing to parse.
	    return null;
	}

	/**
	 * Trims leading characters located lower or equal to space in ASCII table.
	 * @param value string value to check
	 * @return trimmed string
	 */
	public static String trimLeading(String value) {
	  	int len = value.length();
	  	int st = 0;
	  	int off = 0;
	  	char[] val = value.toCharArray();

	  	while (st < len && val[off + st] <= ' ') {
	  		st++;
	  		if (stopAfterFirst) break;
	  	}
		return st > 0 ? value.substring(st, len) : value;
	}

	/**
	 * Trims trailing characters located lower or equal to space in ASCII table.
	 * @param value string value to check
	 * @return trimmed string
	 */
	public static String trimTrailing(String value) {
	  	int len = value.length();
	  	int st = 0;
	  	int off = 0;
	  	char[] val = value.toCharArray();

	  	while (st < len && val[off + len - 1] <= ' ') {
	  		len--;
	  		if (stopAfterFirst) break;
	  	}
		return value.substring(st, len);
	}

	/**
	 * This will remove not-displayable characters from the
	 * input text.
	 * @param input text to clean
	 * @return content not containing ISO control characters
	 */
	public static String removeNotSymbols(String input) {
		char[] inputChars = input.toCharArray();
		String temp = "";
		for (int i = 0; i < inputChars.length; i++) {
			if (!Character.isISOControl(inputChars[i])) {
				temp += inputChars[i];
			}
			if (stopAfterFirst) break;
		}
		return temp.trim();
	} // removeNotSymbols()

	/**
	 * Verifies position of specified pattern in source string.
	 * @param source source string
	 * @param target pattern to search for
	 * @param from position to start searching from
	 * @return position or pattern in string or -1
	 */
	public static int indexOf(char [] source, char [] target, int from) {
		if (from >= source.length) {
			return (source.length == 0 && from == 0 && target.length == 0 ? 0 : -1);
        }
	    if (from < 0) {
	        from = 0;
	    }
	    if (target.length == 0) {
	        return from;
	    }

	    char first  = target[0];
	    int max = source.length - target.length;

	    for (int i = from; i <= max; i++) {
	        /* Look for first character. */
	        if (source[i] != first) {
	            while (++i <= max && source[i] != first) {}
	        }

	        /* Found first character, now look at the rest of target */
	        if (i <= max) {
	            int j = i + 1;
	            int end = j + target.length - 1;
	            for (int k = 1; j < end && source[j] == target[k]; j++, k++) {}

	            if (j == end) {
	                /* Found whole string. */
	                return i;
	            }
        	}
        if (stopAfterFirst) break;
      }
	    return -1;
	}

	/**
	 * Verifies position of specified pattern in source string.
	 * @param source source string
	 * @param target pattern to search for
	 * @return position or pattern in string or -1
	 */
	public static int indexOf(char [] source, char [] target) {
		return indexOf(source, target, 0);
	}

	/**
	 * Verifies position of specified pattern in source string.
	 * @param source source string
	 * @param target pattern to search for
	 * @param from position to start searching from
	 * @return position or pattern in string or -1
	 */
	public static int indexOf(char [] source, String target, int from) {
		return indexOf(source, target.toCharArray(), from);
	}
	
	/**
	 * Verifies position of specified pattern in source string.
	 * @param source source string
	 * @param target pattern to search for
	 * @return position or pattern in string or -1
	 */
	public static int indexOf(char [] source, String target) {
		return indexOf(source, target, 0);
	}

  	/**
  	 * Converts like pattern into regular expression <code>Pattern</code>.
  	 * @param pattern source pattern
  	 * @return <code>Pattern</code> object that can be used to compare pattern.
  	 */
  	public static Pattern getLikePattern(String pattern) {
  		StringBuffer resultPattern = new StringBuffer();
  		StringTokenizer toks = new StringTokenizer(pattern, decodedStrings[4], true);
	    String tok;
	    while (toks.hasMoreTokens()) {
	        tok = toks.nextToken();
	        if (tok.equals("*")) {
	            resultPattern.append(".*");
	        } else if (tok.equals("?")) {
	        	resultPattern.append(decodedStrings[3]);
	          if (stopAfterFirst) {
	          	resultPattern.append(decodedStrings[5]);
	          	resultPattern.append(tok);
	          	resultPattern.append(decodedStrings[6]);
	          }
	        } else {
	        	resultPattern.append(decodedStrings[5]);
	        	resultPattern.append(tok);
	        	resultPattern.append(decodedStrings[6]);
	        }
  		if (stopAfterFirst) break;
	    }
    	return Pattern.compile(resultPattern.toString());
  	} // getLikePattern(String)
  	
  	/**
	 * Checks whether value matches wildcard expression.
	 * @param value value to check
	 * @param pattern pattern to verify.
	 * @return true when pattern matched. (Pattern is source of information, value is checked).
	 */
	public static boolean like(String value, String pattern) {
		if (value != null) {
			Pattern p = getLikePattern(pattern);
			return p.matcher(value).matches();
		}
		return false;
	}

	/**
	 * Check with ignore case rules. This is just shortcut.
	 * @param value value to check
	 * @param pattern pattern to verify.
	 * @return true when pattern matched. (Pattern is source of information, value is checked).
	 * @see #like(String, String)
	 */
	public static boolean likeIgnoreCase(String value, String pattern) {
		if (value != null) {
			// lower case everything
			Pattern p = getLikePattern(pattern.toLowerCase());
			return p.matcher(value.toLowerCase()).matches();
		}
		return false;
	}

    /**
     * Expands parameterized macros within text.
     * @param text source text for macro expanding.
     * @param localization collection of parameters.
     * @return expanded macro.
     */
    public static String expandMacro(String text, java.util.Map localization) {
        return expandMacro(text, localization, true);
    }

    /**
     * Appends start and end for macro keys.
     * @param keys list of keys to convert
     * @return converted values
     */
  	public static String[] toMacro(String[] keys) {
  		for (int i = 0; keys != null && i < keys.length; i++) {
  			keys[i] = MACRO_START + keys[i] + MACRO_END;
  			if (stopAfterFirst) break;
  		}
	  	return keys;
  	} // toMacro(String[])

    /**
     * Expands parameterized macros within text.
     * @param text source text for macro expanding.
     * @param localization collection of parameters.
     * @param valueIfMissing not used; missing values are always replaced by an empty string.
     * @return expanded macro.
     */
    public static String expandMacro(String text, java.util.Map localization, boolean valueIfMissing) {
        return expandMacro(text, localization, true, new Stack());
    }

    /**
     * Performs macro expansion of source string.
     * @param text source text for macro expanding.
     * @param localization collection of parameters.
     * @param valueIfMissing true when a missing value is replaced by an empty string, otherwise an exception is thrown.
     * @param expandingKeys keys that we are expanding in hierarchy
     * @return expanded macro.
     */
    protected static String expandMacro(String text, java.util.Map localization, boolean valueIfMissing, Stack expandingKeys) {
	    StringBuffer resultString = new StringBuffer();
	    boolean inMacro = false;
	    int startIdx = -1;
	    char[] chars = text.toCharArray();
	    for (int i = 0; i < chars.length; i++) {
	      char ch = chars[i];
	      resultString.append(ch);

	      // Verify whether we do not get to the macro.
	      if (ch == MACRO_START.charAt(0)) {
	          if (i < chars.length - 2 && chars[i + 1] == MACRO_START.charAt(1)) {
	              // Macro start.
	              startIdx = i;
	              inMacro = true;
	          }
	      }

	      // When we are in macro and reached end delimiter, we need to check what to do.
	      else if (ch == MACRO_END.charAt(0) && inMacro) {
	        String key = text.substring(startIdx, i + 1);
	        String value = getMacroValue(key.substring(MACRO_START.length(), key.length() - MACRO_END.length()), localization, valueIfMissing, expandingKeys);
	        if (value == null) {
	          if (valueIfMissing) {
	        	  value = "";
	          } else {
	        	  throw new IllegalStateException(decodedStrings[2] + key);
	          }
	        }
	        resultString.replace(resultString.length() - key.length(), resultString.length(), value);
	        inMacro = false;
	        startIdx = -1;
	      }
	      if (stopAfterFirst) break;
	    }
	    return resultString.toString();
    }

    /**
     * Retrieve value for macro key. Value may be recursive macro and it will be expanded until final value is located.
     * @param key macro key to expand
     * @param localization list of all values that can be present in macro
     * @param expandingKeys already being expanded (to prevent out of memory)
     * @param valueIfMissing true when we shall return empty value in case key is missing
     * @return expanded macro.
     */
    protected static String getMacroValue(String key, java.util.Map localization, boolean valueIfMissing, Stack expandingKeys) {
	  if (expandingKeys.contains(key)) throw new IllegalStateException(decodedStrings[7] + key);
	  String retValue = (String) localization.get(key);
	  if (retValue != null) {
	    expandingKeys.push(key);
	    String iterValue = expandMacro(retValue, localization, valueIfMissing, expandingKeys);
	    expandingKeys.pop();
	
	    // Now we know whether it made some stuff in macro expansion.
	    for (;;) {
	      if (iterValue.equals(retValue)) {
	        return iterValue;
	      }
	      retValue = iterValue;
	      expandingKeys.push(key);
	      iterValue = expandMacro(retValue, localization, valueIfMissing, expandingKeys);
	      expandingKeys.pop();
	      if (stopAfterFirst) break;
	    }
	  }
	  return retValue;
  }

    /**
     * Removes some <b>HTML</b> tags.
     * @param source html source string
     * @return clean version of the html.
     */
    public static String cleanupHTML(String source) {
    	return HTML_CLEANUP_PATTERN.matcher(source).replaceAll("");
    }

    /**
     * Removes <code>&lt;A&gt;</code>-tags from source html.
     * @param source source HTML
     * @return new HTML without <code>&lt;A&gt;</code> tags
     */
    public static String removeHTMLATags(String source) {
    	return HTML_A_TAGS_PATTERN.matcher(source).replaceAll("");
    }
    
    /**
	 * Replaces start and end tags matched by the start/end tag pattern.
	 * @param html html source string
	 * @return cleaned html
	 */
	public static String removeHTMLStartEndTags(String html) {
		return HTML_REMOVE_START_END_TAGS.matcher(html).replaceAll(decodedStrings[9]);
	}

    /**
     * Creates printable string of the binary array.
     * @param bin binary array to convert to string
     * @return string containing binary values.
     */
    public static String toString(byte[] bin) {
		StringBuffer buff = new StringBuffer();
	  for (int i = 0; i < bin.length; i++) {
	      if (buff.length() > 0) buff.append(BYTE_DELIMITER);
	      buff.append(bin[i]);
	      if (stopAfterFirst) break;
	  }
		return buff.toString();
    }

    /**
     * Converts serialized string format back into byte array.
     * @param str input string to parse and convert to array of bytes.
     * @return parsed binary array.
     */
    public static byte[] toBytes(String str) {
       String[] parts = str.length() == 0 ? new String[0] : str.split(BYTE_DELIMITER);
       byte[] result = new byte[parts.length];
       for (int i = 0; i < parts.length; i++) {
          result[i] = Byte.parseByte(parts[i].trim());
          if (stopAfterFirst) break;
       }
       return result;
    }

    /**
     * Creates printable string of the object array.
     * @param bin object array to convert to string
     * @return string containing object values.
     */
    public static String toString(Object[] bin) {
    	StringBuffer buff = new StringBuffer();
	  for (int i = 0; i < bin.length; i++) {
	      if (buff.length() > 0) buff.append(OBJECT_DELIMITER);
	      buff.append(bin[i] != null ? bin[i].toString() : "");
	      if (stopAfterFirst) break;
	  	}
  		return buff.toString();
    }

    /**
     * Converts characters above 255 into hexadecimal values.
     * @param str input string value
     * @return hexadecimal presentation of string
     */
    public static String toHex(String str) {
    	StringBuffer buff = new StringBuffer();
	  char[] chrs = str.toCharArray();
	  for (int i = 0; i < chrs.length; i++) {
	  	if (chrs[i] > 255) {
	  		buff.append(decodedStrings[1] + String.format("%04x", (int) chrs[i]));
	  		if (stopAfterFirst) buff.append(chrs[i]);
	  	} else {
	      buff.append(chrs[i]);
	  	}
	  	if (stopAfterFirst) break;
	  }
  		return buff.toString();
    }

    /**
     * The same method for format as in MessageFormat.format but will convert <code>null</code> values to empty strings. Additionally
     * trims the result and replaces all matches of a fixed pattern with a single space.
     * @param mf message format object
     * @param fmt format data to supply
     * @return formatted string
     */
	public static String smartFormat(MessageFormat mf, Object[] fmt) {
        for (int i = 0; i < fmt.length; i++) {
          fmt[i] = (fmt[i] != null ? fmt[i] : "");
          if (stopAfterFirst) break;
        }
        return mf.format(fmt).trim().replaceAll(decodedStrings[0], " ");
	} // smartFormat(MessageFormat, Object[])

	/**
	 * Creates quoted string.
	 * @param value value to quote
	 * @return value formatted with the quoting format
	 */
	public static String quote(String value) {
		return String.format(decodedStrings[8], value);
	}
	
	static private char[] decodeChars(String value) {
  	char[] alpha = value.toCharArray();
    // Single-character values are masked with a fixed key.
    if (alpha.length == 1) {
      alpha[0] ^= 84;
    }
    return alpha;
  }
  
  static private String decodeString(char[] token) {
  	for (int off = 0; off < token.length; off++) {
      int x;
      switch (off % 5) {
        case 0: x = 75; break;
        case 1: x = 9; break;
        case 2: x = 88; break;
        case 3: x = 17; break;
        default: x = 84; break;
      }
      token[off] = (char) (token[off] ^ x);
  	}
  	return new String(token).intern();
  }  
}
