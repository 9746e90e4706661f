package de.garvirel.pleasure.backend.persistence;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to deal with persistence events
 */
public class PersistenceEventHandler {
	private final Log log = LogFactory.getLog(getClass());
	/**
	 * A plain HashMap guarded by this handler's lock and copy-on-write lists are used, so
	 * listener changes on the caller's thread and iteration on the executor thread can overlap.
	 */
	private final HashMap<Class, List<PersistListener>> map = new HashMap<Class, List<PersistListener>>();
	/**
	 * A single thread delivers events, so listeners are called in the order events were fired,
	 * always off the Swing thread.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Add a listener for a certain class
	 * 
	 * @param clz the Class
	 * @param listener the Listener for this Class
	 */
	public synchronized void addListener(Class clz, PersistListener listener) {
		List<PersistListener> listeners = listenersForClass(clz);
		// Duplicates are ignored, so each listener is notified at most once per class per event.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * Remove a listener from a certain class
	 * 
	 * @param clz the Class
	 * @param listener the Listener to remove from this Class
	 */
	public synchronized void removeListener(Class clz, PersistListener listener) {
		List<PersistListener> listeners = listenersForClass(clz);
		if (listeners.contains(listener))
			listeners.remove(listener);
	}

	/**
	 * Get a List of Listeners for a certain Class
	 * 
	 * @param clz the Class in question
	 * 
	 * @return the List of Listeners, never {@code null}
	 */
	private synchronized List<PersistListener> listenersForClass(Class clz) {
		// Listeners are keyed by exact class, so listeners registered for an interface or
		// superclass are never notified about a subclass.
		List<PersistListener> listeners = map.get(clz);
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<PersistListener>();
			// A lookup also creates an entry, so removal or firing for an unknown class leaves an
			// empty list behind in the map.
			map.put(clz, listeners);
		}
		return listeners;
	}

	/**
	 * Fire a new event notifying all listeners about this
	 * 
	 * @param clz the Class where there was an event
	 */
	protected void fireEvent(final Class clz) {
		this.executor.execute(new Runnable() {
			@Override
			public void run() {
				log.debug("firing event for class " + clz);
				List<PersistListener> listeners = listenersForClass(clz);
				for (PersistListener listener : listeners) {
					// An exception thrown by a listener stops the remaining listeners for this
					// event. The executor thread survives it and keeps handling later events.
					listener.onFlush();
				}
			}
		});
	}

	/**
	 * Fire a new event notifying all listeners about this
	 * 
	 * @param classes a set of classes where there was an event
	 */
	protected void fireEvent(final HashSet<Class> classes) {
		this.executor.execute(new Runnable() {
			@Override
			public void run() {
				for (Class clz : classes) {
					log.debug("firing event for class " + clz);
					List<PersistListener> listeners = listenersForClass(clz);
					for (PersistListener listener : listeners) {
						listener.onFlush();
					}
				}
			}
		});
	}
}
