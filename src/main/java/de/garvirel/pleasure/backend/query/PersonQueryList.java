/*
 * Person-side query list. perform lets PersistUtil fill a new person set from this list, then
 * names the set and marks it temporary; toSQL gives the person-id form.
 */
package de.garvirel.pleasure.backend.query;

import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

public class PersonQueryList extends AbstractQueryList {

	public PersonQueryList() {
		super();
	}

	public PersonSet perform() {
		PersonSet personSet = SetUtil.createPersonSet();

		PersistUtil.getInstance().personSearch(personSet, this);

		personSet.setName(getName());
		personSet.setTemporary(true);
		return personSet;
	}

	public String toSQL() {
		return toPersonSQL();
	}

	/**
	 * The name is built as in the customer list: non-null names joined with ", ", with anything
	 * past 35 characters replaced by "...".
	 */
	public String getName() {
		String out = "";
		String sep = "";
		for (Query query : queries) {
			String name = query.getName();
			if (name != null) {
				out += sep + name;
				sep = ", ";
			}
		}
		if (out.length() > 35) {
			out = out.substring(0, 35);
			out += "...";
		}
		return out;
	}
}
