/*
 * Holds the distinct non-blank customer source strings from a persistence query, sorted by the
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

public class CustomerSourceCache {
	/**
	 * Strings that the comparator treats as equal collapse into one entry.
	 */
	private SortedSet<String> sources = new TreeSet<String>(new StringComparator());

	public CustomerSourceCache() {
		populate();
	}

	public Set<String> getAll() {
		return sources;
	}

	private void populate() {		
		sources.clear();
		
		List<String> l = PersistUtil.getInstance().query(PersistQuery.selectCustomerSources());
	
		for(String s:l){
			if (StringUtils.isNotBlank(s)){
				sources.add(s);
			}
		}
	}

	/**
	 * Runs populate on a new thread and returns at once. Callers of getAll share the live set,
	 * which is cleared and then refilled.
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
