/*
 * Creates dunning_description, which holds a subject and a body per dunning level and locale,
 * together with its ID sequence and a foreign key from dunninglevel_id to dunninglevel.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Adding dunning description
 *
 */
public class Update_193 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 193;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		// The unique pair allows one description per level and locale: inserting a second row with
		// dunninglevel_id 3 and the same locale fails.
		queries.add("create table dunning_description (\n" +
				"ID int8 not null,\n" +
				"version int8 not null,\n" +
				"created timestamp not null,\n" +
				"changed timestamp not null,\n" +
				"creator varchar(120) not null,\n" +
				"changer varchar(120) not null,\n" +
				"dunninglevel_id int8 not null,\n" +
				"locale varchar(255) not null,\n" +
				"subject varchar(200),\n" +
				"body varchar(32672),\n" +
				"primary key (ID),\n" +
				"unique (dunninglevel_id, locale)\n" +
				");");
		queries.add("create sequence dunning_description_id_sequence;");
		queries.add("alter table dunning_description add constraint FK1609F8EE6C5CA06D foreign key (dunninglevel_id) references dunninglevel;");
		
		return queries;
	}
}
