/*
 * Creates address_person, which links addresses to persons by ID pair with foreign keys on both
 * sides, and then fills it from the existing address.person_id column.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Adds the new join table
 *
 */
public class Update_208 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 208;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		StringBuffer sb = new StringBuffer();
		sb.append("create table address_person (");
		sb.append("address_id int8 not null,");
		sb.append("person_id int8 not null,");
		sb.append("primary key (address_id, person_id)");
		sb.append(");");
		queries.add(sb.toString());

		sb = new StringBuffer();
		sb.append("alter table address_person add constraint FK1BA66200901760AB ");
		sb.append("foreign key (person_id) references person;");
		queries.add(sb.toString());
		
		sb = new StringBuffer();
		sb.append("alter table address_person add constraint FK1BA6620025481989 ");
		sb.append("foreign key (address_id) references address;");
		queries.add(sb.toString());

		sb = new StringBuffer();
		// Runs after the constraints, so each copied pair is checked against person and address.
		// An address with person_id 7 yields the row (its ID, 7), and addresses whose person_id is
		// null are skipped by the notnull test.
		sb.append("insert into address_person(address_id, person_id) select id, person_id from address where person_id notnull;");
		queries.add(sb.toString());		
		
		return queries;
	}
}
