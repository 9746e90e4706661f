/*
 * Runs tasks one at a time in arrival order. Each added task gets a listener, and when the task
 * reports finishing, the listener removes it and starts the new head of the queue. A task that
 * never fires its finish event holds up every later task.
 */
package de.garvirel.pleasure.util;

import java.util.LinkedList;
import java.util.Queue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaskQueue {
	
	private boolean hasRunningTasks = false;
	private Queue<Task> tasks = new LinkedList<Task>();

	private Log log = LogFactory.getLog(getClass());
	
	public void add(Task task) {
		log.debug("recieving " + task);
		task.addTaskListener(new QueueTaskListener());
		tasks.offer(task);
		startNext();
	}
	
	private synchronized void startNext() {
		if (!hasRunningTasks) {
			// peek leaves the running task at the head; the listener removes it when it finishes.
			Task task = tasks.peek();
			if (task != null) {
				log.debug("starting " + task);
				// Set before start, because a task that finishes inside start resets the flag to
				// false through its listener; setting it afterwards would leave the queue stuck.
				hasRunningTasks = true;
				task.start();
			}
		}
	}
	
	private class QueueTaskListener extends TaskAdapter {

		@Override
		public void taskFinished(Task task) {
			log.debug("finished " + task);
			tasks.remove(task);
			hasRunningTasks = false;
			task.removeTaskListener(this);
			startNext();
		}
		
	}

}
