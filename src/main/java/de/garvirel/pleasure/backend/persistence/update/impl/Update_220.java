/*
 * Creates the style table and its id sequence, as schema step 220. Steps 221 to 223 then add
 * columns in procedurestyle_group, procedures and contact that reference this table.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_220 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 220;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        // Besides ID, version and the created, changed, creator and changer audit columns, each
        // row holds a required name, type, xsl body, locale and visible flag. Code is the only
        // column that may be null.
        queries.add("create table style (\n        " +
        "ID int8 not null,\n        " +
        "version int8 not null,\n        " +
        "created timestamp not null,\n        " +
        "changed timestamp not null,\n        " +
        "creator varchar(120) not null,\n        " +
        "changer varchar(120) not null,\n        " +
        "name varchar(150) not null,\n        " +
        "code varchar(50),\n        " +
        "type varchar(255) not null,\n        " +
        "xsl text not null,\n        " +
        "locale varchar(255) not null,\n        " +
        "visible bool not null,\n        " +
        "primary key (ID)\n    " +
        ");");
        // ID has no default tied to this sequence, so every insert must supply an id itself, for
        // example one taken from this sequence.
        queries.add("create sequence style_id_sequence;");

		return queries;
	}
}
