/*
 * Creates projects and activity records and queries them. The cached load() and the in-memory
 * getModules use the AbstractService side. load(customer), getActivityRecords and getHistoryPrices
 * each open their own session, run one query and close it in finally, returning a list that stays
 * empty when the query fails. The first two also report the failure to the user, while
 * getHistoryPrices only logs it.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.model.customer.impl.ActivityRecordModelImpl;
import de.garvirel.pleasure.backend.model.customer.impl.ProjectModelImpl;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.project.view.userlist.timerange.TimeRangeModel;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * The service to access projects and their activity records.
 */
public class ProjectService extends AbstractService<ProjectModel> {

    @Override
    public ProjectModel create() {
        return new ProjectModelImpl();
    }

    /**
     * Creates an unsaved activity record of the project, in the project's currency.
     */
    public ActivityRecordModel createRecord(ProjectModel project) {
        // project must be non-null; the record takes the project's currency as it is at this
        // moment.
        ActivityRecordModel record = new ActivityRecordModelImpl();
        record.setProject(project);
        record.setCurrency(project.getCurrency());
        return record;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<ProjectModel> load() {
        return PersistUtil.getInstance().getAll(ProjectModelImpl.class);
    }

    /**
     * Loads the projects of the customer from the database.
     */
    public List<ProjectModel> load(CustomerModel customer) {
        List<ProjectModel> out = new LinkedList<ProjectModel>();
        Session session = PersistUtil.getInstance().getConnector().openSession();
        try {
            Criteria criteria = session.createCriteria(ProjectModelImpl.class);
            criteria.add(Restrictions.eq("customer", customer));
            criteria.addOrder(Order.asc("name"));
            // Keeps each project once even if the query yields its row several times.
            criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
            out.addAll(criteria.list());
        } catch (Exception exc) {
            log.fatal("error retrieving", exc);
            PersistUtil.getInstance().provideGUIFeedback(exc);
        } finally {
            session.close();
        }
        return out;
    }

    /**
     * The activity records of the current user within the time range, ordered by date.
     */
    public List<ActivityRecordModel> getActivityRecords(TimeRangeModel range) {
        List<ActivityRecordModel> out = new LinkedList<ActivityRecordModel>();
        Session session = PersistUtil.getInstance().getConnector().openSession();
        try {
            Criteria criteria = session.createCriteria(ActivityRecordModelImpl.class);
            // between includes both the start and the end date.
            criteria.add(Restrictions.between("date", range.getStartDate(), range.getEndDate()));
            // Only records whose userName equals the logged-in user's login name are returned.
            criteria.add(Restrictions.eq("userName", Application.getUser().getLoginName()));
            criteria.addOrder(Order.asc("date"));
            out.addAll(criteria.list());
        } catch (Exception exc) {
            log.fatal("error retrieving", exc);
            PersistUtil.getInstance().provideGUIFeedback(exc);
        } finally {
            session.close();
        }
        return out;
    }

    /**
     * The prices used so far in activity records of the customer's projects.
     */
    public List<PriceModel> getHistoryPrices(CustomerModel customer) {
        List<PriceModel> out = new LinkedList<PriceModel>();
        Session session = PersistUtil.getInstance().getConnector().openSession();
        try {
            // distinct yields each price once even when many records use it, and records without a
            // price are skipped.
            Query query = session.createQuery("select distinct r.priceModel from ActivityRecordModelImpl r"
                    + " where r.priceModel is not null and r.project.customer = :customer");
            query.setParameter("customer", customer);
            out.addAll(query.list());
        } catch (Exception exc) {
            // Failures are only logged here; the caller gets an empty list.
            log.fatal("error retrieving", exc);
        } finally {
            session.close();
        }
        return out;
    }

    /**
     * The sorted, distinct modules used in the project's activity records.
     */
    public List<String> getModules(ProjectModel project) {
        TreeSet<String> modules = new TreeSet<String>();
        if (project != null) {
            for (ActivityRecordModel record : project.getActivityRecords()) {
                // Records without a module are skipped; the TreeSet sorts the rest and removes
                // duplicates.
                if (record.getModule() != null) {
                    modules.add(record.getModule());
                }
            }
        }
        return new LinkedList<String>(modules);
    }
}
