/*
 * Assigns a person to every subscription that has none, for customers with exactly one person,
 * running as a background thread started from a menu action. The action clears the cancel flag,
 * replaces the transaction, attaches a cancel button to the progress monitor, shows it and starts
 * the runner. The runner queries the affected customers and walks them with progress reporting. It
 * queues changed subscriptions in the transaction and collects customers with several persons in
 * an error set. The transaction is stored only if the run was not cancelled.
 */
package de.garvirel.pleasure.plugin.impl.beta.old;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.PlainSQLQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SubscriptionUpdater {

	protected Log log = LogFactory.getLog(getClass());
	protected WJProgressMonitor progressMonitor = new WJProgressMonitor("Update");
	/**
	 * Replaced at the start of each run, so a new run does not store subscriptions queued by an
	 * earlier one.
	 */
	protected Transaction transaction = new Transaction();
	/**
	 * Created once per updater and registered with the set manager by each run.
	 */
	protected CustomerSet errorSet = SetUtil.createCustomerSet("Fehler Abos");

	/**
	 * Written by the cancel button on the Swing thread and read by the runner loop; reset to false
	 * before each run starts.
	 */
	private boolean cancelled = false;

	private class UpdateRunner extends Thread {

		public void run() {

			progressMonitor.setStatusIndeterminate(true);
			progressMonitor.setStatus("Suche nach Abos");

			PlainSQLQuery query = new PlainSQLQuery();
			// Returns one id per customer that owns at least one subscription without a person.
			query.setSQLString("select distinct customer_id as id from subscription where person_id isnull");
			CustomerQueryList q = new CustomerQueryList();
			q.add(query);
			CustomerSet set = q.perform();

			progressMonitor.setStatusIndeterminate(false);

			SetUtil.getManager().add(errorSet);

			CustomerIterator i = new CustomerIterator(set);
			i.setListener(progressMonitor);
			// The flag is checked only between customers, so a cancel takes effect after the
			// current customer is finished.
			while(!cancelled && i.hasNext()) {
				CustomerModel customer = i.next();
				for(SubscriptionModel subscription : customer.getSubscriptions()) {
					if(subscription.getPerson() == null) { 
						// A customer with no persons is skipped: its subscriptions stay unassigned
						// and it is not added to the error set.
						if(customer.getPersons().size() == 1) {
							subscription.setPerson(customer.getPersons().iterator().next());
							transaction.add(subscription);
						}
						else if(customer.getPersons().size() > 1) {
							errorSet.add(customer);
						}
					}
				}
			}
			// On cancel the queued subscriptions are dropped rather than stored partially, but the
			// monitor is still cleared and closed.
			if(!cancelled) {
				transaction.store();
			}
			progressMonitor.clearStatus();
			progressMonitor.close();			
		}
	};

	public Action getMenuAction() {

		return new AbstractAction("beta: Abo Update") {
			public void actionPerformed(ActionEvent e) {
				cancelled = false;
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
