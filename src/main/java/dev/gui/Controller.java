package dev.gui;

/**
 * The view of an item that reacts to presses and drags (handed in by the
 * caller of PressHandler and ItemDragListener).
 */
public interface Controller {

	void handlePress(boolean pressed);

}
