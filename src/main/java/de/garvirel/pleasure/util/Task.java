/*
 * Contract for a startable unit of work that reports to listeners.
 */
package de.garvirel.pleasure.util;

public interface Task {
	
	void start();
	
	void addTaskListener(TaskListener l);

	void removeTaskListener(TaskListener l);

}
