/*
 * Holds a text module with name, group name, subject and body. It implements raw Comparable,
 * ordering by name first and by the getID() values second. toString returns the name.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;

/**
 * Textbaustein mit Betreff und Text, nach Gruppen geordnet.
 */
public class TextModuleModelImpl extends AbstractDefaultModel implements TextModuleModel, Comparable {

	private String name = null;
	private String groupName = null;
	private String subject = null;
	private String body = null;

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Nach Bezeichnung, bei gleicher Bezeichnung nach ID, wie TextModuleService.getListByGroup die
	 * Bausteine einer Gruppe sortiert.
	 */
	public int compareTo(Object o) {
		// The cast throws a ClassCastException if o is not a TextModuleModel.
		TextModuleModel other = (TextModuleModel) o;
		// String.valueOf turns a null name into "null" instead of throwing. The comparison is
		// case-sensitive, so "Zeta" sorts before "alpha".
		int byName = String.valueOf(name).compareTo(String.valueOf(other.getName()));
		// IDs are compared as strings, so 10 sorts before 9 because '1' < '9'. A null getID()
		// becomes "null".
		return byName != 0 ? byName : String.valueOf(getID()).compareTo(String.valueOf(other.getID()));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
