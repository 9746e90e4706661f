/*
 * Callback run before exit; throwing the veto exception stops quitting.
 */
package de.garvirel.pleasure.application;

public interface AppQuittingListener {
	public void applicationQuitting() throws AppQuitVetoException;
}
