package dev.gui;

/**
 * Takes the values of a binding in place of its property setter.
 */
public interface Transformer {

	/**
	 * When set, this replaces the setter call unless Element.flag is non-zero.
	 */
	void apply(Object value);
}
