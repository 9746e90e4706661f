/*
 * Creates the unit table, inserts a default unit with ID 1, starts the unit ID sequence after that
 * row, and gives every price a required unit_id that points to it.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_202 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 202;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();

		StringBuffer create = new StringBuffer();
		create.append("create table unit (");
		create.append("ID int8 not null,");
		create.append("version int8 not null,");
		create.append("created timestamp not null,");
		create.append("changed timestamp not null,");
		create.append("creator varchar(120) not null,");
		create.append("changer varchar(120) not null,");
		create.append("factor float4 not null,");
		create.append("title varchar(120) not null,");
		create.append("abbreviation varchar(10) not null,");
		create.append("unitgroup varchar(255),");
		create.append("primary key (ID)");
		create.append(");");
		queries.add(create.toString());

		//At least one unit is a necessity so a sensible default value
		//here is pieces with default translation
		StringBuffer insert = new StringBuffer();
		insert.append("insert into unit");
		insert.append("(ID,version,created,changed,creator,changer,factor,title,abbreviation,unitgroup)");
		insert.append(" values ");
		// The row uses factor 1, now() for both timestamps and a fixed installer user, which fills
		// every not null column.
		insert.append("(1, 1, now(), now(), 'installer', 'installer', 1, 'St\u00fcck', 'pcs', 'piece');");
		queries.add(insert.toString());
		
		//Sequence
		queries.add("create sequence unit_id_sequence;");
		// A new sequence starts at 1, the ID the default row already holds; restarting at 2 keeps
		// the first generated ID from clashing with it.
		queries.add("alter sequence unit_id_sequence restart with 2");		
		
		queries.add("alter table price add column unit_id int8;");
		// Existing prices get unit 1 before not null is set, since the constraint would fail while
		// any row held null.
		queries.add("update price set unit_id = 1;");
		queries.add("alter table price alter column unit_id set not null;");
		
		return queries;
	}
}
