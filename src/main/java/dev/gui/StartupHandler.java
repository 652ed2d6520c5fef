/*
 * Pair of callbacks that receive argument arrays on start and stop.
 */
package dev.gui;

public interface StartupHandler {

	void onStart(String[] args);
	
	void onStop(String[] args);
}
