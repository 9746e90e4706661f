/*
 * Customer-side query list. perform creates an empty customer set and lets PersistUtil fill it by
 * searching with this list. It then names the set after the criteria and marks it temporary; toSQL
 * gives the customer-id form.
 */
package de.garvirel.pleasure.backend.query;

import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

public class CustomerQueryList extends AbstractQueryList {

	public CustomerQueryList() {
		super();
	}

	public CustomerSet perform() {
		CustomerSet customerSet = SetUtil.createCustomerSet();

		PersistUtil.getInstance().customerSearch(customerSet, this);

		customerSet.setName(getName());
		customerSet.setTemporary(true);
		return customerSet;
	}

	public String toSQL() {
		return toCustomerSQL();
	}

	/**
	 * Joins non-null criterion names with ", " and cuts anything longer than 35 characters to 35
	 * plus "...", so a 40-character join becomes 38 characters.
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
