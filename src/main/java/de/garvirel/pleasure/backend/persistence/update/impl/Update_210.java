/*
 * Creates inventory, where each row is a dated quantity for one product, with an ID sequence and a
 * foreign key from product_id to product.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Adds the new inventory table
 *
 */
public class Update_210 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 210;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		
		StringBuffer q1 = new StringBuffer();
		q1.append("create table inventory (\n");
		q1.append("ID int8 not null,\n");
		q1.append("version int8 not null,\n");
		q1.append("created timestamp not null,\n");
		q1.append("changed timestamp not null,\n");
		q1.append("creator varchar(120) not null,\n");
		q1.append("changer varchar(120) not null,\n");
		q1.append("date timestamp not null,\n");
		q1.append("quantity float8 not null,\n");
		q1.append("product_id int8 not null,\n");
		q1.append("primary key (ID)\n");
		q1.append(");");
		// The parts end in line breaks, which SQL reads as whitespace; the commas alone separate
		// the columns.
		queries.add(q1.toString());
		
		queries.add("create sequence inventory_id_sequence;");
		
		// product_id is limited to existing products; no statement here indexes it.
		queries.add("alter table inventory add constraint FK8790195CE36CE218 foreign key (product_id) references product;");
		return queries;
	}
}
