package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Removes the column unused now that the new join table for persons
 * on addresses is in place
 *
 */
public class Update_209 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 209;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		//We clean up the dead addresses data since we have the join
		queries.add("update address set person_id = null");
		//And we can safely throw out the unneeded column
		queries.add("alter table address drop column person_id");
		return queries;
	}
}
