/*
 * Callback invoked off the Swing thread once the main window exists.
 */
package de.garvirel.pleasure.application;

public interface AppStartedListener {
	
	public void applicationStarted();
	
}
