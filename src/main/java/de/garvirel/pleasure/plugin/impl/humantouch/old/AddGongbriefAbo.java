/*
 * Gives every customer in the currently selected customer set a free subscription to one fixed
 * subscribeable at one fixed price, unless the customer already holds it. The menu action resets
 * the cancel flag, wires the monitor's "Abbrechen" button to set it, shows the progress monitor
 * and starts a background UpdateRunner thread. The runner looks up the price and the subscribeable
 * by ID, then walks the set with a CustomerIterator that reports progress to the monitor. Each new
 * subscription is saved on its own, so a cancel keeps the ones already created.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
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

public class AddGongbriefAbo
{
	protected Log								log;
	
	protected WJProgressMonitor	progressMonitor;

	private SubscribeableModel	subscribeable;

	private PriceModel					price;

	/**
	 * Set by the cancel button and read by the runner between customers, so a cancel takes effect
	 * only after the current customer is finished.
	 */
	private boolean							cancelled;

	public AddGongbriefAbo()
	{
		this.log = LogFactory.getLog(this.getClass());
		this.progressMonitor = new WJProgressMonitor("Update");
		this.cancelled = false;
	}

	private class UpdateRunner extends Thread
	{
		public void run()
		{
			// Looked up once per run, before the loop, so every customer in the run gets the same
			// price and subscribeable.
			price = ModelHelper.getServices().getProductService().getPriceByID(new Long(850));

			subscribeable = ModelHelper.getServices().getSubscribeableService().getByID(new Long(60));

			final CustomerSet set = SetUtil.getManager()
					.getSelectedCustomerSet();

			final CustomerIterator i = new CustomerIterator(set);
			i.setListener(progressMonitor);
			while (!cancelled && i.hasNext())
			{
				process(i.next());
			}
			progressMonitor.clearStatus();
			progressMonitor.close();
		}

		private void process(final CustomerModel customer)
		{
			// skip customers that already have this subscription
			for (final SubscriptionModel subscription : customer.getSubscriptions())
			{
				// One subscription matching the looked-up subscribeable by equals is enough to
				// leave the customer unchanged.
				if (subscription.getSubscribeable().equals(subscribeable))
				{
					return;
				}
			}
			SubscriptionModel subscription;
			try
			{
				subscription = customer.createSubscription();
			}
			catch (final OrdersBlockedException e)
			{
				// A blocked customer is logged and skipped, and the run goes on with the next
				// customer.
				log.error("orders blocked", e);
				return;
			}

			subscription.setSubscribeable(subscribeable);
			// Each subscription takes the next number from the order sequence of the
			// subscribeable's ressort.
			subscription.setOrderNumber(subscribeable.getRessort()
					.getOrderSequence()
					.getNext());
			subscription.setPerson(customer.getDefaultPerson());
			subscription.setFree(true);
			subscription.setStartDate(new Date());
			subscription.setPrice(price);
			subscription.save();
		}
	}

	public Action getMenuAction()
	{
		final Action a = new AbstractAction("Human Touch: Gongbrief-Abo")
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				cancelled = false;
				progressMonitor.setButtonAction(new AbstractAction("Abbrechen")
				{
					@Override
					public void actionPerformed(final ActionEvent e)
					{
						cancelled = true;
					}
				});
				progressMonitor.show();
				new UpdateRunner().start();
			}
		};
		return a;
	}
}
