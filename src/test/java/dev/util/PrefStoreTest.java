/*
 * Checks the prefixed preference store and the preference helpers against a fresh user node. Keys
 * are bucketed as name[index].key, and the index itself is saved separately. Trees are copied
 * shallow or deep, null values remove keys, and preferences convert to and from Properties.
 */
package dev.util;

import static org.junit.Assert.*;

import java.util.Properties;
import java.util.UUID;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Test;

public class PrefStoreTest {
    /**
     * A random node name keeps each test instance apart, and clean removes it afterwards.
     */
    private final Preferences root = Preferences.userRoot().node("i2test-" + UUID.randomUUID());

    @After
    public void clean() throws Exception {
        root.removeNode();
    }

    @Test
    public void storesIndexedValues() throws Exception {
        PrefStore store = new PrefStore(root);
        store.setName("conn");
        // With nothing saved, the index loads as 0.
        assertEquals(0, store.loadIndex());
        store.saveIndex(2);
        assertEquals(2, store.loadIndex());
        store.setIndex(1);
        store.putString("host", "h1");
        // The name "conn" and index 1 give keys of the form conn[1].host in the underlying node.
        assertEquals("conn[1].host", store.qualifiedKey("host"));
        assertEquals("h1", root.get("conn[1].host", null));
        assertEquals("h1", store.getString("host"));
        // listKeys sees only the one key in the current bucket.
        assertEquals(1, store.listKeys().size());
        store.setIndex(0);
        assertNull(store.getString("host"));     // buckets do not step on each other
        assertEquals("none", store.getStringOr("host", "none"));
        store.setIndex(1);
        // Putting null removes the key instead of storing a value.
        store.putString("host", null);
        assertNull(root.get("conn[1].host", null));
    }

    @Test
    public void copiesAndConvertsPreferences() throws Exception {
        // nodeAt resolves the slash path relative to root, creating a/b under it.
        Preferences src = PreferencesUtil.nodeAt(root, "a/b");
        assertEquals(root.absolutePath() + "/a/b", src.absolutePath());
        src.put("k", "v");
        src.node("c").put("k2", "v2");
        Preferences flat = root.node("flat");
        // With false, only the node's own keys are copied and child c is skipped. With true, it is
        // copied as well.
        PreferencesUtil.copyTree(src, flat, false);
        assertEquals("v", flat.get("k", null));
        assertFalse(flat.nodeExists("c"));
        Preferences deep = root.node("deep");
        PreferencesUtil.copyTree(src, deep, true);
        assertEquals("v2", deep.node("c").get("k2", null));

        // A null value removes k from deep.
        PreferencesUtil.putOrRemove(deep, "k", null);
        assertNull(deep.get("k", null));
        Properties props = new Properties();
        PreferencesUtil.toProperties(src, props);
        assertEquals("v", props.get("k"));
        props.put("p", "q");
        // Properties are written back as keys of flat.
        PreferencesUtil.fromProperties(props, flat);
        assertEquals("q", flat.get("p", null));
    }
}
