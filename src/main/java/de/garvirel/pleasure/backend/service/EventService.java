/*
 * Event service that pairs the AbstractService list of all EventModelImpl records with direct
 * Hibernate queries for registrations, import references and single registrations. Each query
 * method opens its own session from PersistUtil's connector, runs one criteria query or get, and
 * closes the session in finally. On failure it logs at fatal level, reports through
 * provideGUIFeedback, and returns an empty list or null instead of throwing. Returned objects come
 * from a session that is already closed.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.event.EventMiniRegistrationModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.model.event.impl.EventModelImpl;
import de.garvirel.pleasure.backend.model.event.impl.EventRegistrationModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class EventService
extends AbstractService<EventModel>
{
	@Override
    public EventModel create()
    {
		return new EventModelImpl();
    }
	
	@Override
    protected List<EventModel> load()
    {
		return PersistUtil.getInstance().getAll(EventModelImpl.class);
    }

	public List<EventRegistrationReportModel> getRegistrations(EventModel event)
	{
		// Wraps the single event in a set and reuses the collection variant.
		Collection<EventModel> events = new HashSet<EventModel>();
		events.add(event);
		return getRegistrations(events);
	}
	
	public List<EventRegistrationReportModel> getRegistrations(Collection<EventModel> events)
	{
		// Events are reduced to a set of IDs, so duplicate events or events with the same ID query
		// once.
		Collection<Long> eventIDs = new HashSet<Long>();
		for(EventModel event : events) eventIDs.add(event.getID());
		Session session = PersistUtil.getInstance().getConnector().openSession();
		List<EventRegistrationReportModel> members	= new LinkedList<EventRegistrationReportModel>();
		try
		{
			Criteria criteria = session.createCriteria(EventRegistrationReportModel.class);
			criteria.add(Restrictions.in("eventID", eventIDs));
			// Rows are ordered by firstname, then by lastname for equal first names.
			criteria.addOrder(Order.asc("firstname"));
			criteria.addOrder(Order.asc("lastname"));
			List<EventRegistrationReportModel> registrations = criteria.list();
			members.addAll(registrations);
		}
		catch(Exception exc)
		{
			log.fatal("error retrieving", exc);
			PersistUtil.getInstance().provideGUIFeedback(exc);
			// The session is still closed by finally even though the method returns here.
			return members;
		}
		finally
		{
			session.close();
		}
		
		return members;
	}
	
	public EventModel getByImportReference(final String reference)
	{
		Session session = PersistUtil.getInstance().getConnector().openSession();
		List<EventModel> list 	= null;
		try
		{
			Criteria criteria = session.createCriteria(EventModel.class);
			// Exact match on importReference; the query sets no order, so if several events match,
			// whichever row comes back first is returned.
			criteria.add(Restrictions.eq("importReference", reference));
			list = criteria.list();
		}
		catch(Exception exc)
		{
			log.fatal("error retrieving", exc);
			PersistUtil.getInstance().provideGUIFeedback(exc);
		}
		finally
		{
			session.close();
		}
		
		// A null list means the query failed; an empty list means no match. Both yield null.
		if(list != null) if(list.size() > 0) return list.iterator().next();
		return null;
	}
	
	/**
	 * session.get returns the registration, or null if none exists.
	 */
	public EventRegistrationModel getRegistration(Long id)
	{
		Session session = PersistUtil.getInstance().getConnector().openSession();
		Object object 	= null;
		try
		{
			// The named filter is enabled only on this session, which is closed right after the
			// load.
			session.enableFilter("quickLoadFilter");
			object = session.get(EventRegistrationModelImpl.class, id);
		}
		catch(Exception exc)
		{
			log.fatal("error retrieving", exc);
			PersistUtil.getInstance().provideGUIFeedback(exc);
		}
		finally
		{
			session.close();
		}
		
		if(object != null) return (EventRegistrationModel)object;
		return null;
	}
	
	public EventMiniRegistrationModel getMiniRegistration(Long id)
	{
		Session session = PersistUtil.getInstance().getConnector().openSession();
		Object object 	= null;
		try
		{
			// Loads by the EventMiniRegistrationModel class without enabling any filter, unlike
			// getRegistration.
			object = session.get(EventMiniRegistrationModel.class, id);
		}
		catch(Exception exc)
		{
			log.fatal("error retrieving", exc);
			PersistUtil.getInstance().provideGUIFeedback(exc);
		}
		finally
		{
			session.close();
		}
		
		if(object != null) return (EventMiniRegistrationModel)object;
		return null;
	}
}
