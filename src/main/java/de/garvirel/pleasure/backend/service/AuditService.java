/*
 * Provides audit entries in two ways: the cached full list from the base class, and two queries
 * that open their own Hibernate session to fetch a capped, newest-first slice by filter or by
 * user. The results of both queries are sorted newest first by the comparator set in the
 * constructor. create(action) builds a new entry with its action set.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.audit.AuditFilter;
import de.garvirel.pleasure.backend.model.global.AuditModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.global.impl.AuditModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * The service for accessing {@link AuditModel} db instances.
 *
 */
public class AuditService extends AbstractService<AuditModel> {

    /**
     * The default constructor.
     */
	public AuditService() {
		// Makes getAll and both trail queries return entries newest first.
		comparator = new AuditComparer();
	}

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.service.AbstractService#load()
     */
    @Override
    protected List<AuditModel> load() {
        return PersistUtil.getInstance().getAll(AuditModelImpl.class);
    }

    /**
     * Queries the audits based on an {@link AuditFilter}.
     * @param filter the filter
     * @return the resulting instances
     */
    public List<AuditModel> getAuditTrail(AuditFilter filter) {
        // Each call uses its own session and never touches the cached list, so it reads the
        // current database rows.
        Session session = PersistUtil.getInstance().getConnector().openSession();
        List<AuditModel> trail = new LinkedList<AuditModel>();
        try {
            Criteria criteria = session.createCriteria(AuditModelImpl.class);
            // Ordering by creation time in the database before the limit is applied is what makes
            // the 250 kept rows the newest ones.
            criteria.addOrder(Order.desc("created"));

            // Both bounds are inclusive and each is optional; with no filter values set, the query
            // returns the 250 newest entries of all users.
            if (filter.getStartDate() != null) {
            	criteria.add( Restrictions.ge("created", filter.getStartDate()) );
            }
            if (filter.getEndDate() != null) {
            	criteria.add( Restrictions.le("created", filter.getEndDate()) );
            }
            if (filter.getUserName() != null) {
            	criteria.add( Restrictions.eq("creator", filter.getUserName()) );
            }
            criteria.setMaxResults(250);
            trail.addAll(criteria.list());
        } catch (Exception exc) {
            PersistUtil.getInstance().provideGUIFeedback(exc);
        } finally {
            session.close();
        }
        Collections.sort(trail, comparator);
        return trail;
    }

    public List<AuditModel> getAuditTrail(UserModel user, int count) {
        Session session = PersistUtil.getInstance().getConnector().openSession();
        List<AuditModel> trail = new LinkedList<AuditModel>();
        try {
            Criteria criteria = session.createCriteria(AuditModelImpl.class);
            criteria.add( Restrictions.eq("creator", user.getLoginName()) );
            // Entries whose action is error are left out, and count caps how many of the user's
            // newest entries come back.
            criteria.add( Restrictions.not(Restrictions.eq("action", "error")) );
            criteria.addOrder(Order.desc("created"));
            criteria.setMaxResults(count);
            trail.addAll(criteria.list());
        } catch (Exception exc) {
            PersistUtil.getInstance().provideGUIFeedback(exc);
        } finally {
            session.close();
        }
        Collections.sort(trail, comparator);
        return trail;
    }

    /**
     * Creates a new instance.
     */
    public AuditModel create() {
        return new AuditModelImpl();
    }

    /**
     * Creates a new instance with an action name.
     * @param action the name of the action
     * @return a new instance
     */
    public AuditModel create(String action) {
    	AuditModel model = create();
    	model.setAction(action);
    	return model;
    }

    /**
     * A comparator for reverse chronological order.
     */
	private class AuditComparer implements Comparator<AuditModel> {
		/**
		 * Negating the comparison of creation milliseconds puts later entries first: 2000 against
		 * 1000 gives -1, so 2000 sorts ahead.
		 */
		public int compare(AuditModel o1, AuditModel o2) {
            Long l1 = o1.getCreated().getTime();
            Long l2 = o2.getCreated().getTime();
            return -l1.compareTo(l2);
		}
	}
}
