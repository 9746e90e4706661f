/*
 * Keeps reduced customer records in memory, indexed by ID, by debi number, and by the Soundex code
 * of the lowercased name. Records come from persistence through update, which a timer calls every
 * 30 seconds and which asks only for records since the last load. reload forces a full load and
 * then tells listeners. Both put methods feed the three indexes, and getSuggestions reads the
 * Soundex index and the ID map. All access to the maps runs through methods synchronized on this
 * instance.
 */
package de.garvirel.pleasure.backend.cache;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.impl.MiniCustomerModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.codec.language.Soundex;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CustomerCacheImpl
		implements
			CustomerCache {
	/**
	 * Primary index. getAll and the substring search in getStartMatchers read only this map.
	 */
	private HashMap<Long, MiniCustomerModel> map = new HashMap<Long, MiniCustomerModel>();

	/**
	 * With two customers that share a debi number, the record put later replaces the earlier one
	 * here.
	 */
	private HashMap<Integer, MiniCustomerModel> debiNoMap = new HashMap<Integer, MiniCustomerModel>();

	/**
	 * Maps each Soundex code to the lowercased names that produce it. For example, "robert" and
	 * "rupert" both give R163 and share one set.
	 */
	private HashMap<String, Set<String>> soundexMap = new HashMap<String, Set<String>>();

	private Log log = LogFactory.getLog(getClass());

	/**
	 * Cutoff passed to the loader. Date(0) asks for everything from the epoch on, which gives a
	 * full load.
	 */
	private Date lastUpdate = new Date(0);

	private Collection<ModelChangeListener> changeListeners = new HashSet<ModelChangeListener>();

	private Soundex soundex = new Soundex();

	public CustomerCacheImpl() {
		Timer t = new Timer();
		// Every 30 seconds (30 * 1000 ms), after a first wait of 30 seconds, update runs on the
		// timer thread; access to the maps is synchronized on this cache.
		t.schedule(new UpdateTask(), 30 * 1000, 30 * 1000);
	}

	public boolean addChangeListener(ModelChangeListener changeListener) {
		return changeListeners.add(changeListener);
	}

	public boolean removeChangeListener(ModelChangeListener changeListener) {
		return changeListeners.remove(changeListener);
	}

	public synchronized MiniCustomerModel get(Long id) {
		MiniCustomerModel customer = map.get(id);

		return customer;
	}

	public synchronized MiniCustomerModel getByDebiNo(Integer debiNo) {
		return debiNoMap.get(debiNo);
	}

	/**
	 * Builds suggestions from names that sound like the text plus names that contain it. Both
	 * sources yield lowercased names, so the set merges duplicates. The result is sorted
	 * alphabetically. The text must not be null.
	 */
	public synchronized List<String> getSuggestions(String text) {
		text = text.toLowerCase();

		Set<String> set = new HashSet<String>();

		try {
			// If the encoder rejects the text, the exception is swallowed and only the substring
			// matches below are used.
			String key = soundex.soundex(text);
			Set<String> soundexMatches = soundexMap.get(key);

			if (soundexMatches != null) {
				set.addAll(soundexMatches);
			}
		} catch (Exception e) {
		}

		set.addAll(getStartMatchers(text));

		List<String> suggestions = new LinkedList<String>();
		suggestions.addAll(set);
		Collections.sort(suggestions);

		return suggestions;
	}

	/**
	 * Resets the cutoff so that update loads every record again. Listeners are notified while this
	 * instance's lock is still held.
	 */
	public synchronized void reload() {
		map.clear();
		lastUpdate = new Date(0);
		update();

		// notify listeners
		ModelChangeEvent event = new ModelChangeEvent(this);

		for (ModelChangeListener listener : changeListeners) {
			listener.modelChanged(event);
		}

		// clean up...
		System.gc();
		System.runFinalization();
	}

	public synchronized void put(MiniCustomerModel m) {
		// The name is indexed for Soundex before the maps are updated. A name the encoder rejects
		// is simply left out of the suggestion index.
		addSoundex(m.getName());

		map.put(m.getID(), m);
		debiNoMap.put(m.getDebiNo(), m);
	}

	public synchronized Collection<MiniCustomerModel> getAll() {
		// This is a copy of the map's values taken at the time of the call.
		return new LinkedList<MiniCustomerModel>(map.values());
	}

	/**
	 * Not synchronized itself, because it only builds a local record. The shared state is touched
	 * only in the synchronized put it calls.
	 */
	public void put(CustomerModel m) {
		MiniCustomerModel miniCustomer = new MiniCustomerModelImpl();

		miniCustomer.setName(m.getName());
		miniCustomer.setID(m.getID());
		miniCustomer.setDebiNo(m.getDebiNo());
		miniCustomer.setActive(m.isActive());
		miniCustomer.setViewScore(m.getViewScore());

		// Only the first address the iterator returns supplies city and zip. With no address, both
		// stay unset on the reduced record.
		if (m.getAddresses().size() > 0) {
			AddressModel address = m.getAddresses().iterator().next();

			miniCustomer.setCity(address.getCity());
			miniCustomer.setZip(address.getZip());
		}

		put(miniCustomer);
	}

	public synchronized void update() {
		Date start = new Date();
		Collection<MiniCustomerModel> c = PersistUtil.getInstance()
				.loadMiniCustomers(lastUpdate);
		// The cutoff is taken after loading has finished. Records that are loaded again replace
		// older entries with the same ID through put.
		lastUpdate = new Date();
		log.debug("CustomerCache loaded " + c.size() + " new MiniCustomers");

		for (MiniCustomerModel m : c) {
			put(m);
		}

		Date end = new Date();
		long millis = end.getTime() - start.getTime();
	}

	/**
	 * Matches the text anywhere in the name, not only at its start. Example: "mei" matches
	 * "schmeiser". The caller must hold the lock, because this reads the map directly.
	 */
	private Set<String> getStartMatchers(String text) {
		Set<String> matchers = new HashSet<String>();

		for (MiniCustomerModel mcm : map.values()) {
			String lowerName = mcm.getName().toLowerCase();

			if (lowerName.contains(text)) {
				matchers.add(lowerName);
			}
		}

		return matchers;
	}

	private void addSoundex(String name) {
		try {
			name = name.toLowerCase();
			String key = soundex.soundex(name);

			Set<String> set = soundexMap.get(key);

			if (set == null) {
				set = new HashSet<String>();
				soundexMap.put(key, set);
			}

			set.add(name);
		} catch (Exception e) {
		}
	}

	private class UpdateTask
			extends
				TimerTask {
		public void run() {
			update();
		}
	}
}
