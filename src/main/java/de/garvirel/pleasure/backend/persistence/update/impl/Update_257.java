/*
 * Creates the ID sequences for the newsletter_subscription and newsletter_type tables built in
 * Update_256, using the default start and increment.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_257 extends AbstractUpdateTask implements UpdateTask {
	public int getVersion() {
		return 257;
	}

	protected List<String> getQueries() {
		LinkedList<String> tasks = new LinkedList<String>();

		tasks.add("create sequence newsletter_subscription_id_sequence;");

		tasks.add("create sequence newsletter_type_id_sequence;");

		return tasks;
	}
}
