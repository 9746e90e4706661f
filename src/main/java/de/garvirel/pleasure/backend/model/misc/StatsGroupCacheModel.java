/*
 * Plain bean holding an ID together with one statistics group and subgroup pair, all stored as
 * unchecked strings.
 */
package de.garvirel.pleasure.backend.model.misc;

/**
 * Ein Paar aus Statistik-Gruppe und Untergruppe der Positionen.
 */
public class StatsGroupCacheModel {

	private String ID;
	private String group;
	private String subGroup;

	public String getID() {
		return ID;
	}

	public void setID(String s) {
		ID = s;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String s) {
		group = s;
	}

	public String getSubGroup() {
		return subGroup;
	}

	public void setSubGroup(String s) {
		subGroup = s;
	}

}
