/*
 * Builds a two-level grouping from stored rows that each carry a first and a second group name.
 * Rows are folded into one StatsGroupModel per distinct first name, and each holds the set of its
 * second names. getGroupNames1 and getGroupNames2 read this structure as sorted lists. Example:
 * the rows (A,x), (A,y) and (B,x) give A with {x,y} and B with {x}.
 */
package de.garvirel.pleasure.backend.cache;

import de.garvirel.pleasure.backend.model.misc.EventGroupCacheModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class EventGroupCache {

	/**
	 * Uniqueness by name comes from getOrCreateGroup, because StatsGroupModel does not override
	 * equals.
	 */
	private Collection<StatsGroupModel> groups = 
			new HashSet<StatsGroupModel>();
	
	
	public EventGroupCache() {
		refresh();
	}

	
	public Collection<String> getGroupNames1() {
		List<String> out = new LinkedList<String>();
		
		for(StatsGroupModel group : groups) {
			out.add(group.getName());
		}
		
		Collections.sort(out);
		
		return out;
	}
	
	
	/**
	 * A name that matches no group returns an empty list. Second names are sorted ascending.
	 */
	public Collection<String> getGroupNames2(String groupName) {
		List<String> out = new LinkedList<String>();
		
		for(StatsGroupModel group : groups) {
			if(group.getName().equals(groupName)) {
				out.addAll(group.getSubGroups());
			}
		}
		
		Collections.sort(out);
		
		return out;
	}
	
	
	/**
	 * Clears the groups before loading, so readers in between see an empty cache. Null rows are
	 * skipped.
	 */
	public void refresh() {
		groups.clear();
		
		Collection<EventGroupCacheModel> list = PersistUtil.getInstance()
				.getAll(EventGroupCacheModel.class);
		
		for(EventGroupCacheModel m : list) {
			if(m != null) {
				// get group
				StatsGroupModel model = getOrCreateGroup(m.getGroupName1());

				model.addSubGroup(m.getGroupName2());
			}
		}
	}


	/**
	 * Linear search by name equality. It creates and registers the group when no group has that
	 * name yet.
	 */
	private StatsGroupModel getOrCreateGroup(String name) {
		for(StatsGroupModel group : groups) {
			if(group.getName().equals(name)) {
				return group;
			}
		}
		
		StatsGroupModel group = new StatsGroupModel(name);
		groups.add(group);
		
		return group;
	}
	
	
	private class StatsGroupModel {
		private String name;
		/**
		 * A hash set, so a second name that repeats for one group is kept once.
		 */
		private Collection<String> subGroups = new HashSet<String>();
		
		
		public StatsGroupModel(String name) {
			this.name = name;
		}
		
		
		public String getName() {
			return name;
		}
		
		
		public void addSubGroup(String name) {
			subGroups.add(name);
		}
		
		
		public Collection<String> getSubGroups() {
			return subGroups;
		}
		

		public int compareTo(StatsGroupModel o) {
			return name.compareTo(o.getName());
		}
	}
}
