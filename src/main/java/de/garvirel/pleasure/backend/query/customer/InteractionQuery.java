/*
 * Finds the customers with any recorded interaction: a note, a procedure in offer or confirm
 * state, or a contact. Each of the three selects gets the same optional date range and user
 * conditions from the InteractionFilterModel, and procedures also an optional ressort. The three
 * are unioned and intersected with all customer ids. The filter is given at construction and read
 * again on each build.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;
import de.garvirel.pleasure.report.interaction.InteractionFilterModel;

import java.text.SimpleDateFormat;

public class InteractionQuery extends AbstractQuery
{
	/**
	 * Dates are written as year-month-day text in quotes, so the comparisons work on that form.
	 */
	private SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private InteractionFilterModel filter = null;
	
	public InteractionQuery(InteractionFilterModel filter)
	{
		super();
		this.filter = filter; 
	}
	
	@Override
	public String toCustomerSQL()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("select id from customer");
		sb.append(" intersect (");
		sb.append("\n");
		// get all notes
		sb.append("select customer_id as id from note where 1 = 1");
		if (filter.getFromDate() != null)
		{
			// Both date bounds are inclusive, and a missing bound leaves that side of the range
			// open.
			sb.append(" and created >= '");
			sb.append(sqlDateFormat.format(filter.getFromDate()));
			sb.append("'");
		}
		if (filter.getToDate() != null)
		{
			sb.append(" and created <= '");
			sb.append(sqlDateFormat.format(filter.getToDate()));
			sb.append("'");
		}
		if (filter.getUser() != null)
		{
			// Notes hold the user in creator, while procedures and contacts use userName; all
			// three compare the user's login name passed through sqlParam.
			sb.append(" and creator = '");
			sb.append(sqlParam(filter.getUser().getLoginName()));
			sb.append("'");
		}
		// union procedures
		sb.append("\n");
		sb.append(" union select customer_id as id from procedures");
		// Only procedures in offer or confirm state count as interactions.
		sb.append(" where (state = 'offer' or state = 'confirm')");
		if (filter.getFromDate() != null)
		{
			sb.append(" and date >= '");
			sb.append(sqlDateFormat.format(filter.getFromDate()));
			sb.append("'");
		}
		if (filter.getToDate() != null)
		{
			sb.append(" and date <= '");
			sb.append(sqlDateFormat.format(filter.getToDate()));
			sb.append("'");
		}
		if (filter.getUser() != null)
		{
			sb.append(" and userName = '");
			sb.append(sqlParam(filter.getUser().getLoginName()));
			sb.append("'");
		}
		if (filter.getRessort() != null)
		{
			// The ressort condition applies only to procedures; notes and contacts ignore it.
			sb.append(" and ressort_id = ");
			sb.append(filter.getRessort().getID());
		}
		// union contact
		sb.append("\n");
		sb.append(" union select customer_id as id from contact where 1 = 1");
		if (filter.getFromDate() != null)
		{
			sb.append(" and date >= '");
			sb.append(sqlDateFormat.format(filter.getFromDate()));
			sb.append("'");
		}
		if (filter.getToDate() != null)
		{
			sb.append(" and date <= '");
			sb.append(sqlDateFormat.format(filter.getToDate()));
			sb.append("'");
		}
		if (filter.getUser() != null)
		{
			sb.append(" and userName = '");
			sb.append(sqlParam(filter.getUser().getLoginName()));
			sb.append("'");
		}
		sb.append("\n");
		sb.append(")");
		
		// Each build prints the full SQL to standard output.
		System.out.println("InteractionQuery: " + sb.toString());
		
		return sb.toString();
	}
	
	@Override
	public String getName()
	{
		return "Interaktionen";
	}

}
