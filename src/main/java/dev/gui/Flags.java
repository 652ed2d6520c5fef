package dev.gui;

/**
 * Guard flag left by the obfuscator: read by the dev.gui components, never set.
 */
public class Flags {

	/**
	 * RepeatButtonHandler reads this. Zero keeps its repeating going and fires every listener.
	 */
	public static int mode;

}
