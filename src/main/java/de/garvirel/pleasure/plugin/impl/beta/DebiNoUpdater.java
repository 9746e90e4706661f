/*
 * Adds a workflow action that moves every customer whose debtor number is below 100000 to that
 * number plus 600000. The accounting entries booked on the old number move to the new account
 * along with the customer. Each click hands an UpdateRunner to one static single-thread executor.
 * The runner first reads the matching customer IDs with native SQL in its own session, then loads
 * each customer, updates its entries and its number, and stores them together. Example: debtor
 * 4711 becomes 604711, and so do all its entries' accounts.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.LongType;

public class DebiNoUpdater implements Plugin
  {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void initialize(PluginContext context)
      {
        context.registerWorkflowAction(new AbstractAction("Debitoren-Nummern-Update")
          {
            public void actionPerformed(ActionEvent e)
              {
                // Runs off the event thread; all clicks share one single-thread executor, also across
                // rebuilt plugin contexts, so repeated clicks run one after another.
                executor.execute(new UpdateRunner());
              }
          });
      }

    private class UpdateRunner implements Runnable
      {
        /**
         * Created with the runner, which happens at click time, so each run gets its own monitor.
         */
        private WJProgressMonitor monitor = new WJProgressMonitor("Debitoren-Nummern-Update");
        
        public void run()
          {
            Vector<Long> customerIDs = new Vector<Long>();
            // Sammeln der "alten" Kunden ...
            Session session = PersistUtil.getInstance().getConnector().openSession(); 
            try
              {
                // Renumbered customers end up at 600000 or higher, so they no longer match this
                // condition and a repeated run does not pick them up again.
                String sql = "select id from customer where debino < 100000 order by debino";
                SQLQuery q = session.createSQLQuery(sql);
                // Typing the scalar as Long makes q.list() return Long values that fit the
                // Vector<Long>.
                q.addScalar("id", new LongType());
                // If the query throws, the list stays empty and the run goes on, showing a monitor
                // for zero customers.
                customerIDs.addAll(q.list());
              }
            catch(Exception e)
              {
              }
            finally
              {
                // The session is closed in every case and is used only for collecting IDs; each
                // customer is loaded and stored separately afterwards.
                session.close();
              }
            System.out.println("Gefunden: " + customerIDs.size());
            monitor.setMaxValue(customerIDs.size());
            monitor.show();
            
            int i = 0;
            // Updaten der einzelnen Kunden samt Buchungen...
            for(Long id : customerIDs)
              {
                Transaction transaction = new Transaction();
                // Status is set first as the bare count and then replaced by the "i von n" text
                // once the customer is loaded.
                monitor.setStatus(i);
                CustomerModel customer = ModelHelper.getCustomer(id);
                monitor.setStatus(i + " von " + customerIDs.size());
                // Computed from the old number before it is changed: 4711 gives 604711.
                Integer newDebiNo = 600000 + customer.getDebiNo();
                
                // Sammeln der Buchungen ...
                AccountingTools acc = new AccountingTools();
                // Entries are fetched by the old number, so this must happen before setDebiNo
                // below or they would not be found.
                List<AccEntryModel> entries = acc.getAccEntries(customer.getDebiNo());
                if(entries.size() > 0)
                  {
                    System.out.print("updating " + customer.getDebiNo() + " to " + newDebiNo);
                    System.out.println(" accentries " + entries.size());
                  }
                for(AccEntryModel entry : entries)
                  {
                    // The entry's account takes the new debtor number, which keeps entry and
                    // customer matched after the update.
                    entry.setAccount(newDebiNo);
                    transaction.add(entry);
                  }
                // Debitoren-Nummer setzen
                customer.setDebiNo(newDebiNo);
                // speichern
                transaction.add(customer);
                // One store for each customer covers that customer's entries and its record
                // together; customers handled earlier stay stored if a later one fails.
                transaction.store();
                i++;
              }
            monitor.close();
          }
      }
  }
