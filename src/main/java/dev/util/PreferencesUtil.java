package dev.util;

import java.util.Properties;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PreferencesUtil {

    /**
     * Loop guard; a non-zero value cuts the copy loops short.
     */
    public static int flowState;

    private static final String separator = decode("a"); // /

    /**
     * Decodes a string by XOR-ing each character with a five-step key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public static Preferences nodeAt(Preferences prefs, String path) {
        return resolveNode(prefs, path, separator);
    }

    /**
     * A null path returns the given node. A null separator passes the whole path to node() as a
     * single path.
     */
    public static Preferences resolveNode(Preferences prefs, String path, String separator) {
        if (path == null) {
            return prefs;
        }
        if (separator == null) {
            return prefs.node(path);
        }
        // split takes a regular expression, so a separator with regex metacharacters must be
        // escaped by the caller.
        String names[] = path.split(separator);
        // A path made only of separators splits into no names, so "/" with separator "/" gives
        // node("/"), the root.
        if (names.length == 0) {
            return prefs.node(path);
        }

        Preferences prefInstance = prefs;
        for (int i = 0; i < names.length; i++) {
            String key = names[i];
            // Empty names from leading or doubled separators are skipped, so "/a//b" resolves a,
            // then b.
            if ("".equals(key)) {
                continue;
            }
            prefInstance = prefInstance.node(key);
        }
        return prefInstance;
    }

    /**
     * Copies the keys of one Preferences node to another. This does NOT
     * check to see if there is anything there. Calling
     * this twice will overwrite anything.
     *
     * @param source      the node to copy from
     * @param destination the node to copy to
     * @param recursive   if true, the child nodes are copied recursively as well.
     * @throws BackingStoreException
     */
    public static void copyTree(Preferences source, Preferences destination, boolean recursive) throws BackingStoreException {
        int state = flowState;
        String keys[] = source.keys();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // Destination keys with the same name are overwritten. Keys found only in the
            // destination remain.
            destination.put(key, source.get(key, null));
            if (state != 0) {
                break;
            }
        }
        if (recursive) {
            for (String kid : source.childrenNames()) {
                // Missing child nodes are created in the destination as they are reached.
                copyTree(source.node(kid), destination.node(kid), true);
                if (state != 0) {
                    break;
                }
            }
        }
    }

    /**
     * A null value removes the key rather than storing it.
     */
    public static void putOrRemove(Preferences prefs, String key, String value) {
        if (value != null) {
            prefs.put(key, value);
            if (flowState == 0) {
                return;
            }
        }
        prefs.remove(key);
    }

    public static void toProperties(Preferences prefs, Properties properties) throws BackingStoreException {
        int state = flowState;

        for (String key : prefs.keys()) {
            properties.put(key, prefs.get(key, null));
            if (state != 0) {
                break;
            }
        }
    }

    public static void fromProperties(Properties properties, Preferences prefs) throws BackingStoreException {
        int state = flowState;
        Set keys = properties.keySet();

        for (Object obj : keys) {
            prefs.put(obj.toString(), properties.get(obj).toString());
            if (state != 0) {
                break;
            }
        }
    }
}
