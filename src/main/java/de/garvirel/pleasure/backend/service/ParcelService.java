/*
 * Creates unsaved parcels and queries stored ones by shipping date in a session of its own. The
 * load method turns the two dates into a range of whole days and orders rows by shipping date. On
 * any failure it logs the error, reports it to the user and returns what was collected, usually an
 * empty list.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.ParcelModel;
import de.garvirel.pleasure.backend.model.global.impl.ParcelModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * The service to create parcels and to load them by shipping date.
 */
public class ParcelService
{
	private Log log = LogFactory.getLog(getClass());

	public ParcelModel create()
	{
		return new ParcelModelImpl();
	}

	/**
	 * Parcels shipped on the days from fromDate until untilDate, both days included; a null bound
	 * leaves that side open.
	 */
	public List<ParcelModel> load(Date fromDate, Date untilDate)
	{
		List<ParcelModel> out = new LinkedList<ParcelModel>();
		Session session = PersistUtil.getInstance().getConnector().openSession();
		try
		{
			Criteria criteria = session.createCriteria(ParcelModelImpl.class);
			// Truncating to midnight makes the lower bound take in the whole first day, whatever
			// time fromDate carries.
			if (fromDate != null)
				criteria.add(Restrictions.ge("shippingDate", DateUtils.truncate(fromDate, Calendar.DAY_OF_MONTH)));
			// For an untilDate of day D at 14:00 the bound becomes midnight starting day D+1, and
			// the strict less-than keeps all of day D and nothing after it.
			if (untilDate != null)
				criteria.add(Restrictions.lt("shippingDate", DateUtils.addDays(DateUtils.truncate(untilDate, Calendar.DAY_OF_MONTH), 1)));
			criteria.addOrder(Order.asc("shippingDate"));
			out.addAll(criteria.list());
		}
		catch (Exception exc)
		{
			log.fatal("error retrieving", exc);
			PersistUtil.getInstance().provideGUIFeedback(exc);
		}
		finally
		{
			// Closing in finally frees the session on success and on failure alike.
			session.close();
		}
		return out;
	}
}
