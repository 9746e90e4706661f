/*
 * Four exact-match updates each rewrite one label, so a value that matches none of them, for
 * example one with other spacing or case, is left as it is. Rows already using Herr match no
 * statement, so running the update twice changes nothing more.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Changes the current values of Herrn to Herr to have some consistent name set
 *
 */
public class Update_212 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 212;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		queries.add("update person set labelTitle = 'Herr' where labelTitle = 'Herrn'");
		queries.add("update person set labelTitle = 'Frau und Herr' where labelTitle = 'Frau und Herrn'");
		queries.add("update person set labelTitle = 'Herr und Frau' where labelTitle = 'Herrn und Frau'");		
		queries.add("update person set labelTitle = 'Frau/Herr' where labelTitle = 'Frau/Herrn'");		
		return queries;
	}
}
