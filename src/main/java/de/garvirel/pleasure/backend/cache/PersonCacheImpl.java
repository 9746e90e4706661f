/*
 * Keeps reduced person records in memory, keyed by ID. update pulls records from persistence since
 * the last cutoff, and a timer calls it every 30 seconds. reload clears the map and loads
 * everything again, then notifies listeners. Map access is synchronized on this instance.
 */
package de.garvirel.pleasure.backend.cache;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PersonCacheImpl implements PersonCache {
	private HashMap<Long, MiniPersonModel> map = new HashMap<Long, MiniPersonModel>();

	private Log log = LogFactory.getLog(getClass());

	/**
	 * Date(0) makes update load every record from the epoch on.
	 */
	private Date lastUpdate = new Date(0);

	private Collection<ModelChangeListener> changeListeners = new HashSet<ModelChangeListener>();

	public PersonCacheImpl() {
		Timer t = new Timer();
		// update runs every 30 seconds on a timer thread; map access is synchronized on this
		// cache.
		t.schedule(new UpdateTask(), 30 * 1000, 30 * 1000);
	}

	public boolean addChangeListener(ModelChangeListener changeListener) {
		return changeListeners.add(changeListener);
	}

	public boolean removeChangeListener(ModelChangeListener changeListener) {
		return changeListeners.remove(changeListener);
	}

	public synchronized MiniPersonModel get(Long id) {
		MiniPersonModel person = map.get(id);

		return person;
	}

	/**
	 * Only clearing and reloading run under the lock. Listeners are notified after it is released,
	 * so they can call back into the cache.
	 */
	public void reload() {
		synchronized (this) {
			map.clear();
			lastUpdate = new Date(0);
			update();
		}

		// notify listeners
		ModelChangeEvent event = new ModelChangeEvent(this);

		for (ModelChangeListener listener : changeListeners) {
			listener.modelChanged(event);
		}

		// clean up...
		System.gc();
		System.runFinalization();
	}

	/**
	 * A record with an ID that is already present replaces the older entry.
	 */
	public synchronized void put(MiniPersonModel m) {
		map.put(m.getID(), m);
	}

	public synchronized void update() {
		Date start = new Date();
		Collection<MiniPersonModel> c = PersistUtil.getInstance()
				.loadMiniPersons(lastUpdate);
		// The new cutoff is the time after loading finished, and the next update passes it to the
		// loader.
		lastUpdate = new Date();
		log.debug("PersonCache loaded " + c.size() + " new MiniPersons");

		for (MiniPersonModel m : c) {
			put(m);
		}

		Date end = new Date();
		long millis = end.getTime() - start.getTime();
		log.debug("loading and mapping models took " + millis + " ms");

	}

	private class UpdateTask extends TimerTask {
		public void run() {
			update();
		}
	}
}
