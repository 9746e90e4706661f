/*
 * Thrown by a quit listener to cancel the shutdown in progress.
 */
package de.garvirel.pleasure.application;

public class AppQuitVetoException extends Exception {
	
}
