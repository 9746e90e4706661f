/*
 * Base for tasks that tell their listeners when they start and finish. start announces the start
 * and then runs the subclass body, which has to fire the finish event itself.
 */
package de.garvirel.pleasure.util;

import java.util.Collection;
import java.util.HashSet;

public abstract class AbstractTask implements Task {

	/**
	 * A set, so adding the same listener twice registers it only once.
	 */
	protected Collection<TaskListener> listeners = new HashSet<TaskListener>();
	
	public void start() {
		fireTaskStarted();
		run();
	}
	
	public void addTaskListener(TaskListener l) {
		listeners.add(l);
	}
	
	public void removeTaskListener(TaskListener l) {
		listeners.remove(l);
	}
	
	protected abstract void run();

	
	protected void fireTaskStarted() {
		for (TaskListener listener : listeners)
			listener.taskStarted(this);
	}

	protected void fireTaskFinished() {
		for (TaskListener listener : listeners)
			listener.taskFinished(this);
	}

}
