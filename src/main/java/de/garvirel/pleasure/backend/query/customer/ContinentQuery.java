/*
 * Customer criterion for addresses in any country of the chosen continent. The country service
 * supplies that continent's countries, and their escaped ISO codes form the IN list. The person
 * form is the inherited customer_id subquery. With no continent, the SQL and the name are both
 * null.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.Continent;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.query.AbstractQuery;

import java.util.Collection;

import org.apache.commons.lang.StringEscapeUtils;

public class ContinentQuery extends AbstractQuery {

	private Continent continent = null;

	public void setContinent(Continent continent) {
		this.continent = continent;
	}

	@SuppressWarnings("unchecked")
	@Override
	public String toCustomerSQL() {
		if (continent == null) {
			return null;
		}
		// The country lookup runs again each time the SQL is built.
		Collection<Country> countries = ModelHelper.getServices()
				.getCountryService().getByContinent(continent);
		StringBuffer sb = new StringBuffer();
		sb.append("select customer_id as id from address where country in (");
		String divider = "";
		// The divider is empty before the first code, so codes DE and AT give "in ('DE', 'AT')".
		for (Country country : countries) {
			sb.append(divider);
			sb.append("'");
			sb.append(StringEscapeUtils.escapeSql(country.getISO()));
			sb.append("'");
			divider = ", ";
		}
		sb.append(")");
		return sb.toString();
	}

	@Override
	public String getName() {
		return continent == null ? null : "Kontinent: " + continent.getName();
	}
}
