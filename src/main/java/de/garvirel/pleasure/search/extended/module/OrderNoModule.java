/*
 * Text search by order number through the shared text-field module, building an OrderNoQuery with
 * wildcards on by default.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;
import de.garvirel.pleasure.backend.query.customer.OrderNoQuery;

public class OrderNoModule extends DefaultExtendedSearchModule {

	public OrderNoModule() {
		super("AuftragsNummer", "orderno");
	}

	protected AbstractDefaultQuery createQuery() {
		return new OrderNoQuery();
	}

}
