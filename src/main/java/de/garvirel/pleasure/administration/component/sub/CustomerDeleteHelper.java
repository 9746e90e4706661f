package de.garvirel.pleasure.administration.component.sub;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

/**
 * Helper to delete a customer and all connected information.
 */
public class CustomerDeleteHelper {
  
  /**
   * Removes the rows that reference the customer, then the customer, in that order. A failed
   * statement does not stop the later steps, and only the final delete decides the result.
   */
  public static boolean delete(CustomerModel customerModel) {
    
    String query = "delete from user_customers where customer_id = " + customerModel.getID();
    PersistUtil.getInstance().executeSQL(query, true);
    
    query = "delete from batchhistory_procedures where procedure_id in (select id from procedures where customer_id = " + customerModel.getID() + ")";
    PersistUtil.getInstance().executeSQL(query, true);    
    
    query = "delete from batchhistory_contacts where contact_id in (select id from contact where customer_id = " + customerModel.getID() + ")";
    PersistUtil.getInstance().executeSQL(query, true);    
    
    // Subscriptions survive the deletion; only their link to this customer's persons is cleared.
    query = "update subscription set external_delivery_person_id = null where external_delivery_person_id in (select id from person where customer_id = " + customerModel.getID() + ")";
    PersistUtil.getInstance().executeSQL(query, true);    

		// delete all receipts before the customer is deleted
		Accountant accountant = new Accountant();
		accountant.deleteAllReceipts(customerModel);

    // True only if removing the customer itself succeeded; the earlier deletions are not rolled
    // back.
    return customerModel.delete();
  }
}
