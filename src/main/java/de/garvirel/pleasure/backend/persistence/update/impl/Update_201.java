/*
 * Creates the project table with audit columns, a name, a required customerID, a currency, an
 * order number, a ressort reference and an optional budget. It then adds two indexes, a foreign
 * key to ressort and the project_id_sequence.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_201 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 201;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		StringBuffer create = new StringBuffer();
		create.append("create table project (");
		create.append("ID int8 not null,");
		create.append("version int8 not null,");
		create.append("created timestamp not null,");
		create.append("changed timestamp not null,");
		create.append("creator varchar(120) not null,");
		create.append("changer varchar(120) not null,");
		create.append("name varchar(200),");
		create.append("customerID int8 not null,");
		create.append("currency varchar(255) not null,");
		create.append("budget float8,");
		create.append("orderNumber varchar(50) not null,");
		create.append("ressort_id int8 not null,");
		create.append("primary key (ID)");
		create.append(");");
		// The appended parts carry no line breaks, so each column must end in a comma; only the
		// primary key, which closes the list, goes without one.
		queries.add(create.toString());
		
		//Indexes
		queries.add("create index project_ressort_index on project (ressort_id);");
		// Lookups by ressort and by order number are indexed; customerID gets neither an index nor
		// a foreign key here.
		queries.add("create index project_ordernumber_index on project (orderNumber);");
		
		// foreign key constraints
		queries.add("alter table project add constraint FKED904B19337F11FA foreign key (ressort_id) references ressort;");
				
		//Sequence
		queries.add("create sequence project_id_sequence;");
		
		return queries;
	}
}
