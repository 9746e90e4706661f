/*
 * Holds the distinct non-blank subscription special codes from a persistence query, in natural
 * string order. The set is filled at construction and refilled by reload.
 */
package de.garvirel.pleasure.backend.cache;

import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

public class SpecialCodeCache {
	private SortedSet<String> groups = new TreeSet<String>();

	public SpecialCodeCache() {
		populate();
	}

	public Set<String> getAll() {
		return groups;
	}

	private void populate() {		
		groups.clear();
		
		List<String> l = PersistUtil.getInstance().query(PersistQuery.selectSubscriptionSpecialCodes());
	
		for(String s:l){
			if (StringUtils.isNotBlank(s)){
				groups.add(s);
			}
		}
	}

	/**
	 * Refills on a new thread and returns at once. The live set from getAll is cleared and then
	 * refilled.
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
