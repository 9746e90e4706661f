/*
 * Callback contract with two notifications: one when a fade-in ends and one when a fade-out ends.
 */
package de.garvirel.pleasure.gui.demo;

public interface FadeListener {

	// ===========================================================
	// Methoden
	// ===========================================================

	abstract public void fadeInFinished();

	abstract public void fadeOutFinished();
}
