/*
 * Reads customer-related records through Hibernate and keeps the per-owner ordering of saved
 * customer and person sets dense. Each instance query method opens its own session from
 * PersistUtil's connector and runs a Criteria query. Results are copied into a fresh collection,
 * and the session is closed in finally. On any exception the method logs it, reports it through
 * provideGUIFeedback and returns whatever was collected, normally an empty collection. The static
 * helpers build HQL strings that renumber orderNumber separately for CustomerSetImpl and
 * PersonSetImpl. They take the owner from Application.getUser(), so they only touch the current
 * user's non-temporary sets.
 */
package de.garvirel.pleasure.backend.persistence;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.CustomerBankReport;
import de.garvirel.pleasure.backend.model.misc.PersonBirthdayModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class CustomerTools {
  
  private Log log;
  /**
   * Shared PersistUtil singleton; it supplies the connector for sessions and runs the update
   * strings built here.
   */
  private PersistUtil util;

  public CustomerTools() {
    this.log = LogFactoryImpl.getLog(getClass());
    this.util = PersistUtil.getInstance();
  }

  public List<ModelSet> getMySets() {
    return getSets(Application.getUser());
  }

  /**
   * Matches rows missing either the BIC or the IBAN. The results go into a HashSet, so rows equal
   * by equals collapse into one and no order is kept.
   */
  public Collection<CustomerBankReport> getCustomerBanksWithoutIBANBIC() {
    HashSet<CustomerBankReport> out = new HashSet<CustomerBankReport>();
    Session session = util.getConnector().openSession();
    try {
      Criteria criteria = session.createCriteria(CustomerBankReport.class);
      criteria.add(Restrictions.or(Restrictions.isNull("bic"), Restrictions
        .isNull("iban")));
      List<CustomerBankReport> l = criteria.list();
      out.addAll(l);
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
      util.provideGUIFeedback(exc);
    } finally {
      session.close();
    }
    return out;
  }

  /**
   * Loads the owner's sets sorted by orderNumber, with ties ordered newest created first, then
   * writes back gap-free numbers counted separately per kind. For example, customer sets at 0, 2,
   * 5 and person sets at 1, 3 become 0, 1, 2 and 0, 1. Sets of neither kind are not renumbered but
   * are still returned.
   */
  public List<ModelSet> getSets(UserModel user) {
    List<ModelSet> out = new LinkedList<ModelSet>();
    Session session = util.getConnector().openSession();
    try {
      Criteria criteria = session.createCriteria(ModelSet.class);
      criteria.add(Restrictions.eq("owner", user));
      criteria.addOrder(Order.asc("orderNumber"));
      criteria.addOrder(Order.desc("created"));
      List<ModelSet> l = criteria.list();
      StringBuilder sb = null;
      int customerSetOrderNumber = 0;
      int personSetOrderNumber = 0;
      for (ModelSet m : l) {
        sb = new StringBuilder();
        sb.append("update ");
        if (m instanceof CustomerSet) {
          sb.append(" CustomerSetImpl ");
          m.setOrderNumber(customerSetOrderNumber++);
        } else if (m instanceof PersonSet) {
          sb.append(" PersonSetImpl ");
          m.setOrderNumber(personSetOrderNumber++);
        } else {
          assert(false);
          continue;
        }
        sb.append("set orderNumber=");
        sb.append(m.getOrderNumber());
        sb.append(" where ID=");
        sb.append(m.getID());
        // Issues one update statement per set through PersistUtil, outside this session, so a list
        // of n sets costs n updates on every call.
        PersistUtil.getInstance().executeUpdate(sb.toString());
      }
      if (l != null)
        out.addAll(l);
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
      util.provideGUIFeedback(exc);
    } finally {
      session.close();
    }
    return out;
  }

  /**
   * Returns one past the highest orderNumber among the current user's non-temporary sets of the
   * same kind. A maximum of 4 gives 5, and no rows gives a null maximum and so 0. A set of unknown
   * kind also gets 0.
   */
  public static int getNewOrderNumber(ModelSet set) {
    StringBuilder queryBuilder = new StringBuilder();
    queryBuilder.append("select max(orderNumber) from ");
    if (set instanceof CustomerSet) {
      queryBuilder.append("CustomerSetImpl");
    } else if (set instanceof PersonSet) {
      queryBuilder.append("PersonSetImpl");
    } else {
      assert(false);
      return 0;
    }
    queryBuilder.append(" where temporary=false and owner=");
    queryBuilder.append(Application.getUser().getID());
    List data = PersistUtil.getInstance().query(queryBuilder.toString());
    Integer maxOrderNumberObj = (Integer) data.get(0);
    int orderNumber = 0;
    if (maxOrderNumberObj != null)
      orderNumber = maxOrderNumberObj.intValue() + 1;
    return orderNumber;
  }
  
  /**
   * Moves a set from oldOrderNumber to orderNumber and shifts the sets in between. Moving from 5
   * to 2 turns 2, 3, 4 into 3, 4, 5. Moving from 2 to 5 turns 3, 4, 5 into 2, 3, 4. Equal numbers
   * select an empty range, so nothing shifts.
   */
  public static void updateModelSetOrderNumber(ModelSet set, int orderNumber, int oldOrderNumber) {
    StringBuilder queryBuilder = new StringBuilder();
    queryBuilder.append("update ");
    if (set instanceof CustomerSet) {
      queryBuilder.append("CustomerSetImpl");
    } else if (set instanceof PersonSet) {
      queryBuilder.append("PersonSetImpl");
    } else {
      assert(false);
      return;
    }
    if (orderNumber < oldOrderNumber) {
      queryBuilder.append(" set orderNumber=orderNumber+1 where temporary=false and owner=");
    } else {
      queryBuilder.append(" set orderNumber=orderNumber-1 where temporary=false and owner=");
    }
    queryBuilder.append(Application.getUser().getID());
    if (orderNumber < oldOrderNumber) {
      queryBuilder.append(" and orderNumber>=");
      queryBuilder.append(orderNumber);
      queryBuilder.append(" and orderNumber<");
      queryBuilder.append(oldOrderNumber);
    } else {
      queryBuilder.append(" and orderNumber<=");
      queryBuilder.append(orderNumber);
      queryBuilder.append(" and orderNumber>");
      queryBuilder.append(oldOrderNumber);
    }
    PersistUtil.getInstance().executeUpdate(queryBuilder.toString());
    // The set's own row lies outside the shifted range because the bound at oldOrderNumber is
    // exclusive, so it must be given its new number and saved separately here.
    set.setOrderNumber(orderNumber);
    set.save();
  }
  
  /**
   * Closes the gap a removed set leaves: every higher number of the same kind drops by one, so
   * deleting 3 from 0 to 5 turns 4, 5 into 3, 4. This does not delete the set itself, and it reads
   * set.getOrderNumber(), so that number must still be the old one.
   */
  public static void updateModelSetOrderNumbersForDelete(ModelSet set) {
    StringBuilder queryBuilder = new StringBuilder();
    queryBuilder.append("update ");
    if (set instanceof CustomerSet) {
      queryBuilder.append("CustomerSetImpl");
    } else if (set instanceof PersonSet) {
      queryBuilder.append("PersonSetImpl");
    } else {
      assert(false);
      return;
    }
    queryBuilder.append(" set orderNumber=orderNumber-1 where temporary=false and owner=");
    queryBuilder.append(Application.getUser().getID());
    queryBuilder.append(" and orderNumber>");
    queryBuilder.append(set.getOrderNumber());
    PersistUtil.getInstance().executeUpdate(queryBuilder.toString());
  }
  
  /**
   * Returns every PersonBirthdayModel row with no filter or ordering.
   */
  public List<PersonBirthdayModel> getPersonsWithBirthdays() {
    List<PersonBirthdayModel> out = new LinkedList<PersonBirthdayModel>();
    Session session = util.getConnector().openSession();
    try {
      Criteria criteria = session.createCriteria(PersonBirthdayModel.class);
      List<PersonBirthdayModel> l = criteria.list();
      if (l != null)
        out.addAll(l);
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
      util.provideGUIFeedback(exc);
    } finally {
      session.close();
    }
    return out;
  }
  
  /**
   * Joins through the contacts association and matches on its id. A null contact throws inside the
   * try, so the failure is logged and an empty list is returned.
   */
  public List<BatchHistoryModel> getBatchHistory(ContactModel contact) {
    List<BatchHistoryModel> out = new LinkedList<BatchHistoryModel>();
    Session session = util.getConnector().openSession();
    try {
      Criteria criteria = session.createCriteria(BatchHistoryModel.class);
      criteria.createCriteria("contacts").add(Restrictions.eq("id", contact.getID()));
      List<BatchHistoryModel> l = criteria.list();
      if (l != null)
        out.addAll(l);
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
      util.provideGUIFeedback(exc);
    } finally {
      session.close();
    }
    return out;
  }
  
  /**
   * Works the same way as the contact overload, but joins through the procedures association
   * instead.
   */
  public List<BatchHistoryModel> getBatchHistory(ProcedureModel procedure) {
    List<BatchHistoryModel> out = new LinkedList<BatchHistoryModel>();
    Session session = util.getConnector().openSession();
    try {
      Criteria criteria = session.createCriteria(BatchHistoryModel.class);
      criteria.createCriteria("procedures").add(Restrictions.eq("id", procedure.getID()));
      List<BatchHistoryModel> l = criteria.list();
      if (l != null)
        out.addAll(l);
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
      util.provideGUIFeedback(exc);
    } finally {
      session.close();
    }
    return out;
  }
  
}
