/*
 * Text search, labelled "ehem. KundenNr", that builds an ImportRefQuery; the exact box starts
 * unticked, so wildcards are on by default.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.ImportRefQuery;

public class ImportRefModule extends DefaultExtendedSearchModule {

	public ImportRefModule() {
		super("ehem. KundenNr", "customerimportref");
	}

	protected AbstractDefaultQuery createQuery() {
		return new ImportRefQuery();
	}

}
