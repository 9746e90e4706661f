/*
 * Creates the audit table and its own id sequence, as schema step 233.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_233 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 233;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

		// Each row keeps the common ID, version, created, changed, creator and changer columns,
		// plus an action of up to 20 characters and an info text of up to 255. customerID is the
		// only optional column, and it carries no foreign key.
		queries.add("create table audit (\n        " +
        "ID int8 not null,\n        " +
        "version int8 not null,\n        " +
        "created timestamp not null,\n        " +
        "changed timestamp not null,\n        " +
        "creator varchar(120) not null,\n        " +
        "changer varchar(120) not null,\n        " +
        "action varchar(20) not null,\n        " +
        "info varchar(255) not null,\n        " +
        "customerID int8,\n        " +
        "primary key (ID)\n    " +
        ");");
        // ID has no default, so inserts must supply an id themselves, for example one drawn from
        // this sequence.
        queries.add("create sequence audit_id_sequence;");

		return queries;
	}
}
