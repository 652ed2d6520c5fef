package dev.gui;

/**
 * An item that a {@link Timeline} animates.
 */
public class Element {

	/**
	 * A shared static counter; nothing in these classes reads or writes it.
	 */
	public static int counter;

	/**
	 * EventDispatchTask reads this: when non-zero, a binding with a transformer also gets its
	 * property set.
	 */
	public static int flag;
}
