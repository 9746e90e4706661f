/*
 * Builds position stats groups from stored rows that each carry a group and a subgroup, folding
 * them into one StatsGroupModel per distinct group name. The model holds that group's set of
 * subgroups. getGroups lists group names and getSubGroups lists one group's subgroups. refresh
 * rebuilds everything and runs at construction.
 */
package de.garvirel.pleasure.backend.cache;

import de.garvirel.pleasure.backend.model.misc.StatsGroupCacheModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class PositionStatsGroupCacheNew {

	private Collection<StatsGroupModel> groups = 
			new HashSet<StatsGroupModel>();
	
	
	public PositionStatsGroupCacheNew() {
		refresh();
	}

	
	/**
	 * Sorts ascending and then reverses, so names come out in descending order. Example: A, C, B
	 * becomes C, B, A.
	 */
	public Collection<String> getGroups() {
		List<String> out = new LinkedList<String>();
		
		for(StatsGroupModel group : groups) {
			out.add(group.getName());
		}
		
		Collections.sort(out);
		Collections.reverse(out);
		
		return out;
	}
	
	
	/**
	 * An unknown name gives an empty list. Subgroups are sorted ascending, unlike groups.
	 */
	public Collection<String> getSubGroups(String name) {
		List<String> out = new LinkedList<String>();
		
		for(StatsGroupModel group : groups) {
			if(group.getName().equals(name)) {
				out.addAll(group.getSubGroups());
			}
		}
		
		Collections.sort(out);
		
		return out;
	}
	
	
	/**
	 * Null rows are skipped. Each row adds its subgroup to the group found or created for its
	 * group name.
	 */
	public void refresh() {
		groups.clear();
		
		Collection<StatsGroupCacheModel> list = PersistUtil.getInstance()
				.getAll(StatsGroupCacheModel.class);
		
		for(StatsGroupCacheModel m : list) {
			if(m != null) {
				// get group
				StatsGroupModel model = getOrCreateGroup(m.getGroup());

				model.addSubGroup(m.getSubGroup());
			}
		}
	}


	/**
	 * Matches groups by name equality, because StatsGroupModel has no equals of its own.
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
