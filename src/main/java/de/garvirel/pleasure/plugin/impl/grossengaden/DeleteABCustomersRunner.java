/*
 * Deletes the procedures whose ressort ID is 10 for each customer in a given set, and then deletes
 * every customer left with no procedures. It runs as a Runnable and shows a progress monitor sized
 * to the set, which the customer iterator advances as a listener. For each procedure it removes
 * the invoice receipt and then the procedure itself. It reloads the customer before deciding
 * whether the customer goes too.
 */
package de.garvirel.pleasure.plugin.impl.grossengaden;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeleteABCustomersRunner implements Runnable {

  private Log log = LogFactory.getLog(getClass());
  private CustomerSet set;

  public DeleteABCustomersRunner(CustomerSet set) {
    this.set = set;
  }

  public void run() {
    WJProgressMonitor monitor = new WJProgressMonitor("Kunde löschen", WJResources.getLoader().getIcon("images/dialog/database_32.png"));
    monitor.setMaxValue(set.size());
    monitor.show();
    CustomerIterator iterator = new CustomerIterator(set);
    AccountingTools accountingTools = new AccountingTools();
    iterator.setListener(monitor);

    while (iterator.hasNext()) {
      CustomerModel customer = iterator.next();
      // A null entry is skipped and never reaches the procedure loop.
      if (customer == null) {
        continue;
      }

      for (ProcedureModel procedure : customer.getProcedures()) {
        if (procedure.getRessort().getID().longValue() == 10) {
          // The invoice receipt is removed while the procedure still exists, before the
          // procedure's own delete.
          accountingTools.deleteInvoiceReceipt(procedure);
          log.warn("deleting procedure " + procedure.getID() + " " + procedure.getDate());
          procedure.delete();
          monitor.setStatus("Löschen von Vorgang " + procedure.getSerialNumber());
        }
      }

      // The emptiness check runs on the reloaded customer, not on the list iterated above, so it
      // sees the deletions just made; a customer with other procedures is kept.
      PersistUtil.getInstance().reload(customer);
      if (customer.getProcedures().size() == 0) {
        customer.delete();
        monitor.setStatus("Löschen von Kunde " + customer.getName());
      }
    }

    monitor.close();
  }

}
