/*
 * Checks the static helpers in UrlUtils. Address validation returns null for a valid address, or a
 * message for the first rule that fails. Query strings are decoded into a map, and the path is
 * split into segments without the file name. probeUrl reports a status, exercised against a local
 * HTTP server. A last test captures standard output to check what main prints.
 */
package dev;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class UrlUtilsTest {

    @Test
    public void validatesAddresses() {
        assertNull(UrlUtils.validateDomain("jane.doe@mail.example.co.uk"));
        assertEquals("The address must contain exactly one @", UrlUtils.validateDomain("a@b@c.com"));
        // A blank name before the @ counts as missing.
        assertEquals("The name before @ is missing", UrlUtils.validateDomain(" @example.com"));
        assertEquals("The domain must have at least two labels", UrlUtils.validateDomain("jane@localhost"));
        assertEquals("The address is not valid", UrlUtils.validateDomain("ja ne@example.com"));
        // The suffix is matched regardless of case, so "COM" passes.
        assertTrue(UrlUtils.isPublicSuffix("jane@example.COM"));
        assertFalse(UrlUtils.isPublicSuffix("jane@example.invalid"));
        try {
            // A domain with a single label throws, and the message quotes the whole input.
            UrlUtils.isPublicSuffix("jane@com");
            fail("accepted a bare suffix");
        } catch (IllegalArgumentException expected) {
            assertEquals("Not a valid domain: jane@com", expected.getMessage());
        }
    }

    @Test
    public void splitsUrls() throws Exception {
        // Decoding rules shown: '+' becomes a space, %41%42 gives "AB", and a key with no '=' is
        // still present in the map.
        URL url = new URL("http://h/a/b/page.html?name=J+Doe&x=%41%42&flag&city=K%C3%B8benhavn");
        Map params = UrlUtils.getQueryParams(url);
        assertEquals("J Doe", params.get("name"));
        assertEquals("AB", params.get("x"));
        assertEquals("K\u00f8benhavn", params.get("city")); // two UTF-8 bytes, one letter
        assertTrue(params.containsKey("flag"));
        // The last segment, page.html, is not returned; only the directories a and b are.
        assertArrayEquals(new String[] {"a", "b"}, UrlUtils.getPathSegments(url));
        assertFalse(UrlUtils.isUrl("/no/such/file"));
        // A plain path is not a URL, and probing it reports FILE_NOT_FOUND rather than throwing.
        assertEquals(UrlUtils.STATUS_FILE_NOT_FOUND, UrlUtils.probeUrl("/no/such/file"));
    }

    @Test
    public void probesUrlsAgainstTheTypeOfTheirExtension() throws Exception {
        // Port 0 picks a free port. Every path is answered as text/html, with 404 when the path
        // contains "missing".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().contains("missing") ? 404 : 200, 0);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // An .html path served as html with status 200 is OK.
            assertEquals(UrlUtils.STATUS_OK, UrlUtils.probeUrl(base + "page.html"));
            assertEquals(UrlUtils.STATUS_FILE_NOT_FOUND, UrlUtils.probeUrl(base + "page.txt"));   // served as html
            assertEquals(UrlUtils.STATUS_FILE_NOT_FOUND, UrlUtils.probeUrl(base + "missing.html"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void mainPrintsTheResultForItsSample() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and put back in finally, so later tests still print
        // to the console even if main throws.
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            UrlUtils.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        // Trimmed of its line end, main's only output is the text null.
        assertEquals("null", out.toString().trim());
    }
}
