/*
 * Drops the printformat table and its ID sequence. haltOnError is off, so if either object is
 * already gone the failure is only logged and the other drop still runs.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_203 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 203;
	}

	@Override
	public boolean haltOnError() {
		return false;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		
		//Drop the unused print format table
		queries.add("drop table printformat;");
		queries.add("drop sequence printformat_id_sequence;");
				
		return queries;
	}
}
