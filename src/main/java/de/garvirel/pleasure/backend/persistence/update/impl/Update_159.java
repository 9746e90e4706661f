/*
 * Adds a nullable attachmentPath column of up to 200 characters to contact; as the only statement,
 * its failure throws under the default halting.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_159 extends AbstractUpdateTask implements
		UpdateTask {

	@Override
	public int getVersion() {
		return 159;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		queries.add("alter table contact add column attachmentPath varchar(200);");		
		return queries;
	}

}
