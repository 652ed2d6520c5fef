package dev.gui;

/**
 * Told when a frame of a {@link Timeline} has been applied.
 */
public interface Completion {

	void done();
}
