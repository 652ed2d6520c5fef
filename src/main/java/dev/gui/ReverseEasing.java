package dev.gui;

/**
 * Runs the course backwards: starts at the target value and moves at a
 * constant speed back to the start value.
 */
public class ReverseEasing implements Easing {

	public float ease(float fraction) {
		// 0.25 of the time leaves 0.75 of the way to go.
		return 1 - fraction;
	}
}
