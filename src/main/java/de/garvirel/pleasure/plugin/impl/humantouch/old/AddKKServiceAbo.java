/*
 * Gives every customer in the selected customer set a free subscription to one fixed subscribeable
 * and price, marked to start with a full run, and writes them all in one transaction. The menu
 * action resets the cancel flag, swaps in a new Transaction, hooks a CancelAction to the monitor's
 * button, shows the monitor and starts an UpdateRunner thread. The runner collects one
 * subscription per customer into the transaction and stores it only if the loop was not cancelled,
 * so a cancel writes none of them. Unlike the Gongbrief action, no check for an existing
 * subscription is made.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AddKKServiceAbo
{
	protected Log								log;
	
	protected WJProgressMonitor	progressMonitor;
	
	protected Transaction				transaction;

	private SubscribeableModel	kkSubscribeable;

	private PriceModel					kkPrice;

	private boolean							cancelled;

	public AddKKServiceAbo()
	{
		this.log = LogFactory.getLog(this.getClass());
		this.progressMonitor = new WJProgressMonitor("Update");
		// Each run starts with a fresh transaction, so a cancelled run leaves nothing behind.
		this.transaction = new Transaction();
		this.cancelled = false;
	}

	private class UpdateRunner extends Thread
	{
		public void run()
		{
			kkPrice = ModelHelper.getServices().getProductService().getPriceByID(new Long(33));

			kkSubscribeable = ModelHelper.getServices().getSubscribeableService()
					.getByID(new Long(21));

			final CustomerSet set = SetUtil.getManager()
					.getSelectedCustomerSet();

			final CustomerIterator i = new CustomerIterator(set);
			i.setListener(progressMonitor);
			while (!cancelled && i.hasNext())
			{
				process(i.next());
			}
			// Only a completed pass stores; after a cancel the collected subscriptions stay in a
			// transaction that the next menu action replaces.
			if (!cancelled)
			{
				// The monitor shows an indeterminate "Speichern ..." status while the single store
				// call writes every collected subscription.
				progressMonitor.setStatusIndeterminate(true);
				progressMonitor.setStatus("Speichern ...");
				transaction.store();
			}
			progressMonitor.clearStatus();
			progressMonitor.close();
		}

		private void process(final CustomerModel customer)
		{
			SubscriptionModel subscription;
			try
			{
				subscription = customer.createSubscription();
			}
			catch (final OrdersBlockedException e)
			{
				// Customers whose orders are blocked are skipped without logging.
				return;
			}

			subscription.setSubscribeable(kkSubscribeable);
			subscription.setOrderNumber(kkSubscribeable.getRessort()
					.getOrderSequence()
					.getNext());
			subscription.setPerson(customer.getDefaultPerson());
			subscription.setFree(true);
			subscription.setStartWithFullRun(true);
			subscription.setStartDate(new Date());
			subscription.setPrice(kkPrice);
			transaction.add(subscription);
		}
	}

	public Action getMenuAction()
	{
		final Action a = new AbstractAction(
				"ht: KK-Service Abo-05 an vorderes Set vergeben")
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				cancelled = false;
				// A new transaction per run keeps subscriptions collected by an earlier cancelled
				// run out of this run's store.
				transaction = new Transaction();
				progressMonitor.setButtonAction(new CancelAction());
				progressMonitor.show();
				new UpdateRunner().start();
			}
		};
		return a;
	}

	private class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super("Abbrechen");
		}

		public void actionPerformed(final ActionEvent e)
		{
			cancelled = true;
		}
	}
}
