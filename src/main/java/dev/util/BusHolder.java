package dev.util;

/**
 * A container (a window or panel) that owns an {@link EventBus} for the components inside it.
 */
public interface BusHolder {
    /**
     * EventBus.forComponent returns this bus for the nearest holder among a component's ancestors.
     */
    EventBus getEventBus();
}
