/*
 * Stores a string ID with two group names as a plain bean; all fields start null and the setters
 * store values unchecked.
 */
package de.garvirel.pleasure.backend.model.misc;

public class EventGroupCacheModel {
	
	private String ID;
	private String groupName1;
	private String groupName2;
	
	public String getID() {
		return ID;
	}
	
	public void setID(String s) {
		ID = s;
	}
	
	public String getGroupName1() {
		return groupName1;
	}
	
	public void setGroupName1(String s) {
		groupName1 = s;
	}
	
	public String getGroupName2() {
		return groupName2;
	}
	
	public void setGroupName2(String s) {
		groupName2 = s;
	}
	
}
