/*
 * Selects subscribers from newsletter_subscription, narrowed by an optional newsletter type and by
 * a mode. The customer and person builders add the same conditions and differ only in the id
 * column selected.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.query.AbstractQuery;

public class NewsletterTypeQuery extends AbstractQuery
{
	/**
	 * Modes for setMode; MODE_ALL, the default, adds no active condition.
	 */
	public final static String MODE_ALL = "all";
	public final static String MODE_ACTIVE = "active";
	public final static String MODE_INACTIVE = "inactive";
	
	private NewsletterTypeModel type;
	private String mode = MODE_ALL;

	public void setType(NewsletterTypeModel type)
	{
		this.type = type;
	}
	
	public void setMode(String mode)
	{
		this.mode = mode;
	}
	
	@Override
	public String toCustomerSQL()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("select customer_id as id from newsletter_subscription");
		// The delimiter starts as " where " and becomes " and " once a condition is written; type
		// 5 in active mode gives "... where newsletter_type_id = 5 and active = true", and no type
		// in inactive mode gives "... where active = false".
		String delimiter = " where ";
		if (type != null)
		{
			sb.append(delimiter).append("newsletter_type_id = ").append(type.getID());
			delimiter = " and ";
		}
		if (!MODE_ALL.equals(mode))
		{
			// Every mode other than MODE_ALL and MODE_ACTIVE, including an unknown string or null,
			// filters on active = false.
			sb.append(delimiter).append("active = ").append(MODE_ACTIVE.equals(mode) ? "true" : "false");
		}
		return sb.toString();
	}

	public String toPersonSQL()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("select person_id as id from newsletter_subscription");
		String delimiter = " where ";
		if (type != null)
		{
			sb.append(delimiter).append("newsletter_type_id = ").append(type.getID());
			delimiter = " and ";
		}
		if (!MODE_ALL.equals(mode))
		{
			sb.append(delimiter).append("active = ").append(MODE_ACTIVE.equals(mode) ? "true" : "false");
		}
		return sb.toString();
	}

	
	@Override
	public String getName()
	{
		// Without a type the name is null.
		return type == null ? null : type.getName();
	}
}
