/*
 * Covers the string helpers. Wildcard matching with * and ? treats other characters literally and
 * never matches null. Macro expansion is recursive and rejects loops. Byte lists are read and
 * written as comma text, and the remaining tests cover unicode escapes, joining, quoting and
 * splitting.
 */
package dev.util;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void wildcards() {
        // "com" has three characters, so ??? matches it and ?? does not.
        assertTrue(StringUtils.like("server.example.com", "*.example.???"));
        assertFalse(StringUtils.like("server.example.com", "*.example.??"));
        assertFalse(StringUtils.like("aXc", "a.c"));          // regex characters are literal
        assertTrue(StringUtils.likeIgnoreCase("ABC", "a*"));
        // A null input never matches, even against *.
        assertFalse(StringUtils.like(null, "*"));
    }

    @Test
    public void macros() {
        Map<String, String> values = new HashMap<String, String>();
        values.put("host", "${name}.example.com");
        values.put("name", "srv");
        values.put("loop", "${loop}x");
        // host expands to ${name}.example.com, which expands again to srv.example.com.
        assertEquals("http://srv.example.com/", StringUtils.expandMacro("http://${host}/", values));
        // An unknown macro expands to nothing.
        assertEquals("[]", StringUtils.expandMacro("[${missing}]", values));
        assertArrayEquals(new String[] {"${a}"}, StringUtils.toMacro(new String[] {"a"}));
        try {
            // loop refers to itself, so expansion must stop with an error and not run on.
            StringUtils.expandMacro("${loop}", values);
            fail("recursive macro expanded");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().startsWith("Recursive macro: "));
        }
    }

    @Test
    public void byteListsAndQuoting() {
        byte[] bytes = {1, -2, 127};
        // Bytes are joined with commas and no spaces, while parsing accepts spaces after a comma.
        assertEquals("1,-2,127", StringUtils.toString(bytes));
        assertArrayEquals(bytes, StringUtils.toBytes("1, -2,127"));
        // An empty array survives the round trip through text.
        assertArrayEquals(new byte[0], StringUtils.toBytes(StringUtils.toString(new byte[0])));
        assertEquals("a\\u0400\\u1234", StringUtils.toHex("a\u0400\u1234"));
        // A null element is written as an empty slot between separators.
        assertEquals("a, , b", StringUtils.toString(new Object[] {"a", null, "b"}));
        assertEquals("\"a,b\"", StringUtils.quote("a,b"));
        // Parts are split on ';' and trimmed, so the space before charset is dropped.
        assertArrayEquals(new String[] {"text/html", "charset=UTF-8"}, StringUtils.parseString("text/html; charset=UTF-8", ';'));
    }
}
