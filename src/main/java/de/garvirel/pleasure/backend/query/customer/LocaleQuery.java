/*
 * Selects customers or persons whose locale column equals the set Locale's string form, e.g. Swiss
 * German gives 'de_CH'; the locale must be set before building, and the name is its display name.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

import java.util.Locale;

public class LocaleQuery extends AbstractQuery
{
	private Locale locale;
	
	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}
	
	@Override
	public String toCustomerSQL()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("select id from customer where locale = '");
		sb.append(sqlParam(locale.toString()));
		sb.append("'");

		return sb.toString();
	}

	
	public String toPersonSQL()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("select id from person where locale = '");
		sb.append(sqlParam(locale.toString()));
		sb.append("'");

		return sb.toString();
	}
	
	
	@Override
	public String getName()
	{
		return locale.getDisplayName();
	}
}
