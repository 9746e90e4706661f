/*
 * Queue of Runnables kept in first-in, first-out order. Each runNext call runs one of them on the
 * caller's thread, and an empty queue makes runNext do nothing.
 */
package de.garvirel.pleasure.util;

import java.util.LinkedList;
import java.util.Queue;

public class RunnableQueue {

	private Queue<Runnable> queue = new LinkedList<Runnable>();

	public void runNext() {
		Runnable runnable = queue.poll();
		if (runnable != null)
			runnable.run();
	}

	public void add(Runnable r) {
		queue.offer(r);
	}

}
