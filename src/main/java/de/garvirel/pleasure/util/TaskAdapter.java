/*
 * Listener with empty callbacks, so subclasses override only the event they need.
 */
package de.garvirel.pleasure.util;

public class TaskAdapter implements TaskListener {

	@Override
	public void taskStarted(Task task) {
	}

	@Override
	public void taskFinished(Task task) {
	}

}
