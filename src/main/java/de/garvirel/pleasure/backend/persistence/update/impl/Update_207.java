/*
 * Drops emailSignature from corporation, the column that update 200 added as emailsignature;
 * unquoted SQL names ignore case, so both names refer to the same column.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Removing unnecessary column from corporation
 *
 */
public class Update_207 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 207;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
		queries.add("alter table corporation drop column emailSignature");
		return queries;
	}
}
