package de.garvirel.pleasure.administration.component.sub;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Helper to delete a customer and all connected information.
 */
public class CustomerDeleteHelper {
  
  /**
   * Removes the rows that reference the customer, then the customer, in that order, all in one
   * transaction: if any step fails, nothing is deleted.
   */
  public static boolean delete(CustomerModel customerModel) {
    Session session = PersistUtil.getInstance().getConnector().openSession();
    Transaction tx = session.beginTransaction();
    try {
      String query = "delete from user_customers where customer_id = " + customerModel.getID();
      session.createSQLQuery(query).executeUpdate();

      query = "delete from batchhistory_procedures where procedure_id in (select id from procedures where customer_id = " + customerModel.getID() + ")";
      session.createSQLQuery(query).executeUpdate();

      query = "delete from batchhistory_contacts where contact_id in (select id from contact where customer_id = " + customerModel.getID() + ")";
      session.createSQLQuery(query).executeUpdate();

      // Subscriptions survive the deletion; only their link to this customer's persons is cleared.
      query = "update subscription set external_delivery_person_id = null where external_delivery_person_id in (select id from person where customer_id = " + customerModel.getID() + ")";
      session.createSQLQuery(query).executeUpdate();

      // delete all receipts before the customer is deleted
      for (Object entry : session.createQuery(PersistQuery.selectAccountingEntriesByAccount(customerModel.getDebiNo())).list())
        session.delete(((AccEntryModel) entry).getReceipt());

      session.delete(customerModel);
      tx.commit();
      return true;
    } catch (Exception exc) {
      tx.rollback();
      PersistUtil.getInstance().provideGUIFeedback(exc);
      return false;
    } finally {
      session.close();
    }
  }
}
