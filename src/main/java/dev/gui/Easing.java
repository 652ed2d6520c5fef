package dev.gui;

/**
 * Maps the elapsed fraction of an animation (0..1) to the fraction of the
 * way from the start value to the target value.
 */
public interface Easing {

	/**
	 * Starts slowly, speeds up, and slows down towards the end.
	 */
	Easing EasyInOut = fraction -> fraction * fraction * (3 - 2 * fraction);

	/**
	 * The input runs from 0 to 1. ReverseEasing maps 0 to 1.
	 */
	float ease(float fraction);
}
