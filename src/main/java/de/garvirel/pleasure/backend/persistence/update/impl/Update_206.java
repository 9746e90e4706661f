package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Resetting the export date of receipts not exported to accounting
 *
 */
public class Update_206 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 206;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		//We clean up data in case that the export was set to false, since
		//null is correct.
		queries.add("update receipt set exportedDate = null where exportedToAccounting = false");
		return queries;
	}
}
