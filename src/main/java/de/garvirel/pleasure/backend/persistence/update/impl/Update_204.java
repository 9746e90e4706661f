/*
 * Creates activityrecord, where each row holds a date, quantity, price, currency, user name, an
 * optional description and invoice number, and links to a project, a price and a unit. Foreign
 * keys, two indexes and an ID sequence follow the table.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_204 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 204;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		
		StringBuffer create = new StringBuffer();
		create.append("create table activityrecord (\n");
		create.append("ID int8 not null,\n");
		create.append("version int8 not null,\n");
		create.append("created timestamp not null,\n");
		create.append("changed timestamp not null,\n");
		create.append("creator varchar(120) not null,\n");
		create.append("changer varchar(120) not null,\n");
		create.append("date timestamp not null,\n");
		create.append("quantity float8 not null,\n");
		create.append("price float8 not null,\n");
		create.append("currency varchar(255) not null,\n");
		create.append("userName varchar(200) not null,\n");
		create.append("description varchar(200),\n");
		create.append("invoiceNumber varchar(200),\n");
		create.append("project_id int8 not null,\n");
		create.append("price_id int8 not null,\n");
		create.append("unit_id int8 not null,\n");
		create.append("primary key (ID)\n");
		create.append(");");
		queries.add(create.toString());

		// foreign key constraints
		queries.add("alter table activityrecord add constraint FKA50D9820BBD5801A foreign key (project_id) references project;");
		queries.add("alter table activityrecord add constraint FKA50D98203B07E924 foreign key (price_id) references price;");
		queries.add("alter table activityrecord add constraint FKA50D982088ED5368 foreign key (unit_id) references unit;");

		//Indexes
		queries.add("create index activityrecord_project_index on activityrecord (project_id);");
		// Lookups by project and by price are indexed; unit_id has a foreign key but no index.
		queries.add("create index activityrecord_price_index on activityrecord (price_id);");

		//Sequence
		queries.add("create sequence activityrecord_id_sequence;");
		
		return queries;
	}
}
