/*
 * Checks how the event bus notifies listeners registered by class. Attach, reparent and detach
 * each send one event with the current owner. Only the most specific class with listeners is
 * notified. Null objects are rejected, and lookup works by component and by name.
 */
package dev.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

public class EventBusTest {

    /**
     * Logs each callback as kind, owner token and object, so the order of events can be compared
     * as one list.
     */
    static class Recorder implements BusListener {
        final List<String> events = new ArrayList<String>();

        public void onItemAdded(Object token, Object item) {
            events.add("added " + token + " " + item);
        }

        public void onItemChanged(Object token, Object item) {
            events.add("changed " + token + " " + item);
        }

        public void onItemRemoved(Object token, Object item) {
            events.add("removed " + token + " " + item);
        }
    }

    @Test
    public void tellsListenersOfAttachReparentDetach() {
        EventBus bus = EventBus.create();
        Recorder exact = new Recorder();
        Recorder general = new Recorder();
        bus.addListener(String.class, exact);
        bus.addListener(CharSequence.class, general);
        bus.attach("o1", "x");
        // Reparenting is reported as changed, carrying the new owner o2.
        bus.reparent("o2", "x");
        assertEquals("o2", bus.ownerOf("x"));
        // findObjects by a supertype still finds the String.
        assertEquals(List.of("x"), bus.findObjects(CharSequence.class));
        bus.detach("o2", "x");
        assertEquals(List.of("added o1 x", "changed o2 x", "removed o2 x"), exact.events);
        assertTrue(general.events.isEmpty());   // the class's own listeners come first

        bus.attach("o3", new StringBuilder("sb"));
        assertEquals(List.of("added o3 sb"), general.events);   // else those of its supertypes

        bus.removeListener(String.class, exact);
        bus.attach("o4", "y");
        // After removal, the exact recorder gains no fourth event from attaching "y".
        assertEquals(3, exact.events.size());
        try {
            // Attaching null fails with IllegalArgumentException and the message checked below.
            bus.attach("o5", null);
            fail("null attached");
        } catch (IllegalArgumentException expected) {
            assertEquals("object may not be null", expected.getMessage());
        }
        assertNull(EventBus.forComponent(new JButton()));   // no holder: no bus
        // The default bus is the same object as the bus named "default".
        assertSame(EventBus.getDefault(), EventBus.forName("default"));
    }
}
