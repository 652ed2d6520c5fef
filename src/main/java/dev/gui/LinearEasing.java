package dev.gui;

/**
 * Moves at a constant speed from the start value to the target value.
 */
public class LinearEasing implements Easing {

	public float ease(float fraction) {
		// The identity mapping: 0.25 of the time covers 0.25 of the way.
		return fraction;
	}
}
