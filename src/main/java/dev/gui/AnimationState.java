package dev.gui;

/**
 * The state of a {@link Timeline}.
 */
public enum AnimationState {
	/**
	 * A timeline is either stopped or animating; there is no paused state.
	 */
	Stopped, Animating
}
