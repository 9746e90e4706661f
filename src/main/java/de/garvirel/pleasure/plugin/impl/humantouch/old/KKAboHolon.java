/*
 * Marks every subscription to the subscribeable with ID 21 on the selected customer set with the
 * special code "Holon". A customer of such a subscription whose source is "unknown" gets the
 * source "Holon". The menu action resets the cancel flag and the transaction, then starts an
 * UpdateRunner thread that walks the set with the progress monitor as listener. The cancel button
 * sets the flag, the loop checks it before each customer, and the transaction is stored only if
 * the run was not cancelled.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KKAboHolon {
  protected Log log;
  protected WJProgressMonitor progressMonitor;
  protected Transaction transaction;
  private SubscribeableModel kkSubscribeable;
  private boolean cancelled = false;

  public KKAboHolon() {
    super();
    log = LogFactory.getLog(this.getClass());
    progressMonitor = new WJProgressMonitor("Update");
    transaction = new Transaction();
  }

  private class UpdateRunner extends Thread {
    @Override
    public void run() {
      // If no subscribeable with this ID exists or no set is selected, the run ends without
      // showing the monitor or storing anything.
      kkSubscribeable = ModelHelper.getServices().getSubscribeableService().getByID(new Long(21L));
      if (kkSubscribeable != null) {
        CustomerSet set = SetUtil.getManager().getSelectedCustomerSet();
        if (set != null) {
          progressMonitor.setButtonAction(new CancelAction());
          progressMonitor.show();
          CustomerIterator i = new CustomerIterator(set);
          i.setListener(progressMonitor);
          // All changes go into the run's transaction, stored only if the run was not cancelled.
          while (!cancelled && i.hasNext()) {
            process(i.next());
          }
          if (!cancelled) {
            progressMonitor.setStatusIndeterminate(true);
            progressMonitor.setStatus("Speichern ...");
            transaction.store();
          }
          progressMonitor.clearStatus();
          progressMonitor.close();
        }
      }
    }

    private void process(CustomerModel customer) {
      for (SubscriptionModel subscription : customer.getSubscriptions()) {
        // A customer with several matching subscriptions passes the source check once per match;
        // only the first match can find "unknown", because it is replaced right away.
        if (subscription.getSubscribeable().equals(kkSubscribeable)) {
          subscription.setSpecialCode("Holon");
          transaction.add(subscription);
          if ("unknown".equals(customer.getSource())) {
            customer.setSource("Holon");
            transaction.add(customer);
          }
        }
      }

    }
  }

  public Action getMenuAction() {
    return new AbstractAction("ht: Holon!") {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The flag is reset so that an earlier cancel does not end the new run at once. A fresh
        // transaction keeps objects added by a cancelled run out of this run's store.
        cancelled = false;
        transaction = new Transaction();
        new UpdateRunner().start();
      }
    };
  }

  private class CancelAction extends AbstractAction {
    public CancelAction() {
      super("Abbrechen");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Takes effect at the next check of the loop, so the customer currently being processed is
      // finished first.
      cancelled = true;
    }
  }
}
