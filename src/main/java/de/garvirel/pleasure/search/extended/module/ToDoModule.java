package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.ToDoQuery;

/**
 * Search module for to-do tasks; all behaviour comes from DefaultExtendedSearchModule.
 */
public class ToDoModule extends DefaultExtendedSearchModule {

	public ToDoModule() {
		super("Aufgaben", "todo");
	}

	protected AbstractDefaultQuery createQuery() {
		return (new ToDoQuery());
	}

}
