package dev.util;

import dev.gui.actions.BasicAction;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * This provides a simple event bus. The purpose of this is to decouple
 * components in GUI applications. Any object can be attached. When this happens
 * the system determines what its class is and passes it to any listeners
 * registered for that class or one of its supertypes.
 * There is a default bus, though there can be named instances associated with a particular
 * window or purpose.
 */
public class EventBus {

    /**
     * Loop guard; a non-zero value cuts the notification loops short.
     */
    public static int flowState;

    /**
     * Encoded texts used by this class: the null-object message and the default bus name.
     */
    private static final String[] strings = {decode("9:@qF\"xGu\\v6E`\u00054=\nzP:4"), decode("2=LuP:,")}; // object may not be null, default

    /**
     * Decodes a string by XOR-ing each character with a five-step key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 42;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public static EventBus forComponent(Component component) {
        Container busHolder = SwingUtilities.getAncestorOfClass(BusHolder.class, component);
        if (busHolder == null) {
            return null;
        }
        return ((BusHolder) busHolder).getEventBus();
    }

    public static EventBus getDefault() {
        return forName(strings[1]);
    }

    public static EventBus forName(String name) {
        synchronized (instances) {
            EventBus eb = (EventBus) instances.get(name);
            if (eb == null) {
                eb = new EventBus();
                instances.put(name, eb);
            }
            return eb;
        }
    }

    public static EventBus create() {
        return new EventBus();
    }

    protected static final HashMap instances = new HashMap();

    protected EventBus() {
    }

    /**
     * Attaches an object to this bus and notifies the listeners for its class.
     *
     * @param owner  the owner of the object
     * @param object the object to attach, never null
     */
    public void attach(Object owner, final Object object) {
        int state = flowState;
        if (object == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        storeObject(owner, object);
        List listeners = listenersFor(object.getClass());
        for (int i = 0; listeners != null && i < listeners.size(); i++) {
            ((BusListener) listeners.get(i)).objectAttached(owner, object);
            if (state != 0) {
                break;
            }
        }
    }

    /**
     * Tell the bus that an object is being moved to another object (i.e., reparenting).
     *
     * @param owner  the new owner
     * @param object the object, never null
     */
    public void reparent(Object owner, final Object object) {
        int state = flowState;
        if (object == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        setOwner(owner, object);
        List listeners = listenersFor(object.getClass());
        for (int i = 0; listeners != null && i < listeners.size(); i++) {
            ((BusListener) listeners.get(i)).objectReparented(owner, object);
            if (state != 0) {
                break;
            }
        }
    }

    /**
     * Remove an object from this bus.
     *
     * @param owner  the owner of the object
     * @param object the object to remove, never null
     */
    public void detach(Object owner, final Object object) {
        int state = flowState;
        if (object == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        removeObject(owner, object);
        List listeners = listenersFor(object.getClass());
        for (int i = 0; listeners != null && i < listeners.size(); i++) {
            ((BusListener) listeners.get(i)).objectDetached(owner, object);
            if (state != 0) {
                break;
            }
        }
    }

    /**
     * Fire off any listeners for objects of this type. This will do any object then of which
     * the requested class is a superclass.
     *
     * @param clazz the class to fire for
     */
    public void fireForClass(Class clazz) {
        int state = flowState;
        List objects = findObjects(clazz);
        if (objects != null) {
            List listeners = listenersFor(clazz);
            for (int i = 0; i < objects.size(); i++) {
                Object object = objects.get(i);
                for (int j = 0; listeners != null && j < listeners.size(); j++) {

                    ((BusListener) listeners.get(j)).objectAttached(ownerOf(object), object);
                    if (state != 0) {
                        break;
                    }
                }
                if (state != 0) {
                    return;
                }
            }
        }
    }

    public List findObjects(Class clazz) {
        int state = flowState;
        List objects = (List) objectsByClass.get(clazz);
        if (objects != null) {
            // return a copy of the list.
            objects = new ArrayList(objects);
            return objects;
        }
        // For superclasses (e.g. certain interfaces) look for assignable things
        Iterator iterator = objectsByClass.keySet().iterator();
        while ((objects == null) && iterator.hasNext()) {
            Class candClass = (Class) iterator.next();
            if (clazz.isAssignableFrom(candClass)) {
                // copy into a new list to avoid concurrent modification; only the first hit is used.
                objects = new ArrayList((List) objectsByClass.get(candClass));
            }
            if (state != 0) {
                break;
            }
        }
        return objects;
    }

    public Object ownerOf(Object object) {
        return ownerByObject.get(object);
    }

    /**
     * All objects by their class
     */
    protected HashMap objectsByClass = new HashMap();
    /**
     * Store the owner of an object. This lets us implement reparenting operations.
     */
    protected HashMap ownerByObject = new HashMap();

    protected void storeObject(Object owner, Object object) {
        // save the object in a list by its class
        List objects = (List) objectsByClass.get(object.getClass());
        if (objects == null) {
            objects = new ArrayList();
            //now store it by class.
            objectsByClass.put(object.getClass(), objects);
        }
        //store it if necessary.
        if (!objects.contains(object)) {
            objects.add(object);
        }
        ownerByObject.put(object, owner);
        if (BasicAction.flowFlag) {
            flowState++;
        }
    }

    /**
     * Remove the object from the bus
     *
     * @param owner  the owner of the object
     * @param object the object to remove
     */
    protected void removeObject(Object owner, Object object) {
        List objects = (List) objectsByClass.get(object.getClass());
        if (objects != null) {
            objects.remove(object);
            if (objects.isEmpty()) {
                objectsByClass.remove(object.getClass());
            }
        }

        ownerByObject.remove(object);
    }

    protected void setOwner(Object owner, Object object) {
        ownerByObject.put(object, owner);
    }

    /**
     * Map of lists of listeners hashed by class.
     */
    protected HashMap listenersByClass = new HashMap();

    /**
     * Find the listeners for a particular class. If none are registered for the class
     * itself, collect those registered for its supertypes.
     *
     * @param clazz the class
     * @return the listeners, or null if there are none
     */
    protected synchronized List listenersFor(Class clazz) {
        int state = flowState;
        List listeners = (List) listenersByClass.get(clazz);
        if (listeners == null) {
            // For superclasses (e.g. certain interfaces) look for assignable things
            Iterator classes = listenersByClass.keySet().iterator();
            while (classes.hasNext()) {
                Class c = (Class) classes.next();
                if (c.isAssignableFrom(clazz)) {

                    if (listeners == null) {
                        listeners = new ArrayList();
                    }
                    listeners.addAll((List) listenersByClass.get(c));
                }
                if (state != 0) {
                    break;
                }
            }
        }

        return listeners;
    }

    /**
     * Add this to the list of listeners for this object.
     *
     * @param clazz    the class it is.
     * @param listener the listener to add
     */
    public synchronized void addListener(Class clazz, BusListener listener) {
        int state = flowState;
        List listeners = (List) listenersByClass.get(clazz);
        if (listeners == null) {
            listeners = new ArrayList();
            listenersByClass.put(clazz, listeners);
            if (state != 0) {
                BasicAction.flowFlag = !BasicAction.flowFlag;
                listeners = new ArrayList(listeners);
                listenersByClass.put(clazz, listeners);
            }
            listeners.add(listener);
        } else {
            // for thread safety, do NOT add it directly to the list as it
            // may be under iterating. So take it, put it in a new list,
            // then reset the pointer.
            listeners = new ArrayList(listeners);
            listenersByClass.put(clazz, listeners);
            listeners.add(listener);
        }

    }

    /**
     * Remove the listener from the event bus.
     *
     * @param clazz    the class it was registered for
     * @param listener the listener to remove
     */
    public synchronized void removeListener(Class clazz, BusListener listener) {
        List listeners = (List) listenersByClass.get(clazz);
        if (listeners == null) {
            return;
        }
        if ((listeners.size() == 1) && listeners.contains(listener)) {
            listenersByClass.remove(clazz);
            if (flowState == 0) {
                return;
            }
        }
        List temp = new ArrayList(listeners);
        temp.remove(listener);
        listenersByClass.put(clazz, temp);
    }


}
