/*
 * Callbacks a task sends to its listeners when it starts and finishes.
 */
package de.garvirel.pleasure.util;

public interface TaskListener {

	void taskStarted(Task task);
	
	void taskFinished(Task task);

}
