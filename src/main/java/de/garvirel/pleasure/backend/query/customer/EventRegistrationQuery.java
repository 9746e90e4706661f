/*
 * Selects the customers or persons registered for one event in event_registration, using the event
 * id that must be set before the query is built.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.query.AbstractQuery;

public class EventRegistrationQuery extends AbstractQuery
{
	private Long eventID = null;
	
	public void setEventID(Long id)
	{
		this.eventID = id;
	}
	
	@Override
	public String toCustomerSQL()
	{
		// With no event id set, both builders return null instead of SQL.
		if (eventID == null) return null;
		StringBuilder sb = new StringBuilder();
		sb.append("select customer_id as id from event_registration ");
		sb.append(" where event_id = ");
		// The Long is appended as a bare number with no quotes, e.g. id 42 gives "... where
		// event_id = 42".
		sb.append(eventID);
		return sb.toString();
	}
	
	@Override
	public String toPersonSQL()
	{
		if (eventID == null) return null;
		StringBuilder sb = new StringBuilder();
		sb.append("select person_id as id from event_registration ");
		sb.append(" where event_id = ");
		sb.append(eventID);
		return sb.toString();
	}
	
	@Override
	public String getName()
	{
		return eventID.toString();
	}
}
