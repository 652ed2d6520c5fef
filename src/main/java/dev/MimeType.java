package dev;

import java.net.URL;
import java.net.URLConnection;

/**
 * The MIME type expected for a URL from the extension of its path.
 */
public class MimeType {
    private final String name;

    private MimeType(String name) {
        this.name = name;
    }

    /**
     * @return the type of the URL's file name, or null when it is unknown
     */
    public static MimeType fromUrl(URL url) {
        // Only the path's file extension decides the type; the query and the content are never
        // consulted.
        String name = URLConnection.guessContentTypeFromName(url.getPath());
        return name != null ? new MimeType(name) : null;
    }

    public String getName() {
        return name;
    }
}
