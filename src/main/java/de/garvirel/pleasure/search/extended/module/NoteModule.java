/*
 * Text search on notes through the shared text-field module, building a NoteQuery; wildcards are
 * on by default.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.NoteQuery;

public class NoteModule extends DefaultExtendedSearchModule {

	public NoteModule() {
		super("Notiz", "note");
	}
	
	protected AbstractDefaultQuery createQuery() {
		return new NoteQuery();
	}

}
