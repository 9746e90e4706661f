/*
 * Moves the subscriptions of one subscribeable from old prices to new ones, for customers outside
 * DE and CH whose address country is in the EU; the run is started from a Swing menu action. The
 * action starts UpdateRunner on its own thread. The runner queries the customers, rewrites each
 * subscription's price through priceMap and collects the changes in a shared Transaction, which is
 * stored only if the run was not cancelled. Customers with several addresses or an unmapped price
 * are gathered in a second customer set for manual review.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.Operator;
import de.garvirel.pleasure.backend.query.customer.CountryQuery;
import de.garvirel.pleasure.backend.query.customer.SubscriptionQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SubscriptionKKEUUpdater {
  protected Log log = LogFactory.getLog(getClass());
  protected WJProgressMonitor progressMonitor = new WJProgressMonitor("Update");
  protected Transaction transaction = new Transaction();
  /**
   * Maps an old price ID to its replacement price ID and is filled at the start of each run; for
   * example, a subscription priced with ID 40 is switched to the price loaded by ID 622.
   */
  private HashMap<Long, Long> priceMap = new HashMap<Long, Long>();
  /**
   * Set by CancelAction and checked between customers, so a cancel stops the loop after the
   * current customer and skips the final store.
   */
  private boolean cancelled = false;

  private class UpdateRunner extends Thread {
    public void run() {
      priceMap.put(new Long(31), new Long(620));
      priceMap.put(new Long(40), new Long(622));
      priceMap.put(new Long(43), new Long(623));
      SubscribeableModel kk = ModelHelper.getServices().getSubscribeableService().getByID(new Long(21));
      process(kk);            
      if (!cancelled) {
        transaction.store();
      }
      progressMonitor.clearStatus();      
      progressMonitor.close();      
    }

    private void process(SubscribeableModel subscribeable) {
      progressMonitor.setStatusIndeterminate(true);
      progressMonitor.setStatus("Suche nach Abos: " + subscribeable.getName());
      SubscriptionQuery query1 = new SubscriptionQuery();
      query1.setSubscribeable(subscribeable);
      CountryQuery query2 = new CountryQuery();
      query2.setCountryCode("DE");
      query2.setOperator(Operator.NOT);
      CountryQuery query3 = new CountryQuery();
      query3.setCountryCode("CH");
      query3.setOperator(Operator.NOT);
      // The subscription filter and both country exclusions are added to one query list, whose
      // result is the set of candidate customers.
      CustomerQueryList q = new CustomerQueryList();
      q.add(query1);
      q.add(query2);
      q.add(query3);
      CustomerSet set = q.perform();
      progressMonitor.setStatusIndeterminate(false);
      // Collects customers with more than one address or an unmapped price; it is registered with
      // the set manager together with the query result.
      CustomerSet strangeSet = SetUtil.createCustomerSet();
      SetUtil.getManager().add(set);
      SetUtil.getManager().add(strangeSet);
      CustomerIterator i = new CustomerIterator(set);
      i.setListener(progressMonitor);
      while (!cancelled && i.hasNext()) {
        CustomerModel customer = i.next();
        for (SubscriptionModel subscription : customer.getSubscriptions()) {
          if (subscription.getSubscribeable().equals(subscribeable)) {
            Country country = null;
            int addressCount = 0;
            // Only the country of the last address is kept, so for a customer with several
            // addresses the EU check below uses whichever address is iterated last; such customers
            // are also flagged just below.
            for (AddressModel address : customer.getAddresses()) {
              country = address.getCountry();
              addressCount++;
            }
            if (addressCount > 1) {
              strangeSet.add(customer);
              System.out.println("mehr als eine Adresse gefunden (" + customer.getID() + ")");
            }
            // A customer flagged for multiple addresses is still updated here if that last country
            // is in the EU.
            if (ModelHelper.getServices().getCountryService().isEU(country)) {
              Long destPrice = priceMap.get(subscription.getPrice().getID());
              if (destPrice != null) {
                PriceModel price = ModelHelper.getServices().getProductService().getPriceByID(destPrice);
                subscription.setPrice(price);
                transaction.add(subscription);
              } else {
                strangeSet.add(customer);
                System.out.println("Price NOT FOUND: " + subscription.getPrice().getID() + " (" + customer.getID() + ")");
              }
            }
          }
        }        
      }
    }
  }

  public Action getMenuAction() {
    return new AbstractAction("ht: KK EU Update") {
      public void actionPerformed(ActionEvent e) {
        cancelled = false;
        // A fresh Transaction for each run keeps changes left over from an earlier cancelled run
        // from being stored along with this one.
        transaction = new Transaction();
        progressMonitor.setButtonAction(new CancelAction());
        progressMonitor.show();
        new UpdateRunner().start();
      }
    };
  }

  private class CancelAction extends AbstractAction {
    public CancelAction() {
      super("Abbrechen");
    }
    public void actionPerformed(ActionEvent e) {
      cancelled = true;
    }
  }

}
