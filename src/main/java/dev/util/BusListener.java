package dev.util;

/**
 * Listener of an {@link EventBus}: told when objects of the classes it registered for are
 * attached, reparented or detached. The bus calls the object* methods; they hand on to the
 * onItem* methods (added, changed, removed) that listeners implement.
 */
public interface BusListener {
    void onItemAdded(Object token, Object item);

    void onItemChanged(Object token, Object item);

    void onItemRemoved(Object token, Object item);

    /**
     * Listeners implement only the three onItem methods. The owner passed by the bus arrives there
     * as the token.
     */
    default void objectAttached(Object owner, Object object) {
        onItemAdded(owner, object);
    }

    default void objectReparented(Object owner, Object object) {
        onItemChanged(owner, object);
    }

    default void objectDetached(Object owner, Object object) {
        onItemRemoved(owner, object);
    }
}
