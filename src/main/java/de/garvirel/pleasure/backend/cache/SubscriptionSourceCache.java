/*
 * Holds the distinct non-blank subscription source strings from a persistence query, sorted by the
 * project's StringComparator. The set is filled at construction and refilled by reload.
 */
package de.garvirel.pleasure.backend.cache;

import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.util.comparator.StringComparator;

import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

public class SubscriptionSourceCache {
	/**
	 * Strings that this comparator treats as equal collapse into one entry.
	 */
	private SortedSet<String> sources = new TreeSet<String>(new StringComparator());

	public SubscriptionSourceCache() {
		populate();
	}

	public Set<String> getAll() {
		return sources;
	}

	private void populate() {		
		sources.clear();
		
		List<String> l = PersistUtil.getInstance().query(PersistQuery.selectSubscriptionSources());
	
		for(String s:l){
			if (StringUtils.isNotBlank(s)){
				sources.add(s);
			}
		}
	}

	/**
	 * Starts populate on a new thread without waiting. Readers of the returned set may see it
	 * empty or only partly filled.
	 */
	public void reload(){
		Thread t = new Thread(){
			public void run(){
				populate();
			}
		};
		
		t.start();
	}
}
