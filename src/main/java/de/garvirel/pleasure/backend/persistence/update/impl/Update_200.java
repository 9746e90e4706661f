/*
 * Adds stats group and subgroup columns to subscriptionrun, an emailsignature text column to
 * corporation, from, cc and bcc address columns to contact, and a position column to users; every
 * added column is nullable.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

/**
 * Adding necessary statistics columns to subscription run
 */
public class Update_200 extends AbstractUpdateTask implements
		UpdateTask {

	public int getVersion() {
		return 200;
	}

	@Override
	protected List<String> getQueries() {
		LinkedList<String> queries = new LinkedList<String>();
        queries.add("alter table subscriptionrun add column statsgroup varchar(150);");
        queries.add("alter table subscriptionrun add column statssubgroup varchar(150);");
        // Update 207 drops this column again, so a database past that update no longer has it.
        queries.add("alter table corporation add column emailsignature text;");
        queries.add("alter table contact add column fromaddress varchar(250);");
        queries.add("alter table contact add column ccaddress varchar(200);");
        queries.add("alter table contact add column bccaddress varchar(200);");
        queries.add("alter table users add column position varchar(250);");
		return queries;
	}
}
