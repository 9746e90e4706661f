/*
 * Text search on position text through the shared text-field module with a PositionQuery, with
 * wildcards on by default.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.PositionQuery;

public class PositionModule extends DefaultExtendedSearchModule {

	public PositionModule() {
		super("Positions-Text", "positiontext");
	}

	protected AbstractDefaultQuery createQuery() {
		return new PositionQuery();
	}

}
