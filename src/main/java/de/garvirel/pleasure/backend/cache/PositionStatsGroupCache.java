/*
 * Holds two independent sorted sets of non-blank strings, position stats groups and subgroups,
 * each from its own persistence query. Nothing links a subgroup to its group here. The sets are
 * filled at construction and refilled by refresh.
 */
package de.garvirel.pleasure.backend.cache;

import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

public class PositionStatsGroupCache {

	private SortedSet<String> _groups = new TreeSet<String>();
	private SortedSet<String> _subGroups = new TreeSet<String>();
	
	
	public PositionStatsGroupCache() {
		refresh();
	}

	
	public Set<String> getGroups() {
		return _groups;
	}
	

	public Set<String> getSubGroups() {
		return _subGroups;
	}
	

	/**
	 * Runs synchronously. Both sets are cleared first, so callers holding them see them empty
	 * until the queries return.
	 */
	public void refresh() {
		_groups.clear();
		_subGroups.clear();
		
		Collection c = PersistUtil.getInstance().query(PersistQuery.selectPositionStatsGroups());
		addAllSkipBlank(c,_groups);
		
		c = PersistUtil.getInstance().query(PersistQuery.selectPositionStatsSubGroups());
		addAllSkipBlank(c,_subGroups);
	}
	
	
	
	/**
	 * Adds each non-null, non-blank, non-whitespace string. The sorted pool drops repeats.
	 */
	private void addAllSkipBlank(Collection<String> source, Collection<String> pool){
	
		for(String s:source){
			if (StringUtils.isNotBlank(s)){
				pool.add(s);
			}
		}
	}
}
