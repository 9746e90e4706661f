/*
 * Holds the distinct non-blank person role strings from a persistence query, in natural string
 * order. The set is filled at construction and refilled by reload.
 */
package de.garvirel.pleasure.backend.cache;

import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

public class PersonFunctionCache {
	private SortedSet<String> _functions = new TreeSet<String>();

	public PersonFunctionCache() {
		populate();
	}

	public Set<String> getAll() {
		return _functions;
	}

	private void populate() {		
		_functions.clear();
		
		List<String> l = PersistUtil.getInstance().query(PersistQuery.selectPersonRoles());
	
		for(String s:l){
			if (StringUtils.isNotBlank(s)){
				_functions.add(s);
			}
		}
	}

	/**
	 * Refills the set on a new thread and returns at once. The set that getAll returns is cleared
	 * and then refilled in place.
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
