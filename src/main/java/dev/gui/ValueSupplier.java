package dev.gui;

/**
 * Supplies the start value of a binding in place of its property getter.
 */
public interface ValueSupplier {

	/**
	 * This value replaces the getter's as the start of the binding.
	 */
	Object supply();
}
