/*
 * Deactivates, for every customer in the selected customer set, each subscription to one fixed
 * subscribeable, and stores all changes in one transaction. The menu action only resets the cancel
 * flag, creates a fresh Transaction and starts an UpdateRunner thread. The runner looks up the
 * subscribeable and the set, and only if both exist shows the progress monitor with a CancelAction
 * button and walks the customers. The transaction is stored only after a full pass, so a cancel
 * leaves every subscription active.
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

public class BlockKKAbo
{
	protected Log								log;

	protected WJProgressMonitor	progressMonitor;

	protected Transaction				transaction;

	private SubscribeableModel	kkSubscribeable;

	private boolean							cancelled;

	public BlockKKAbo()
	{
		this.log = LogFactory.getLog(this.getClass());
		this.progressMonitor = new WJProgressMonitor("Update");
		this.transaction = new Transaction();
		this.cancelled = false;
	}

	private class UpdateRunner extends Thread
	{
		public void run()
		{
			kkSubscribeable = ModelHelper.getServices().getSubscribeableService()
					.getByID(new Long(21));

			// With no subscribeable or no selected set the runner returns without showing the
			// monitor or changing anything.
			if (kkSubscribeable != null)
			{
				final CustomerSet set = SetUtil.getManager()
						.getSelectedCustomerSet();
				if (set != null)
				{
					// Unlike the add actions, the monitor is set up here on the runner thread, so
					// nothing is shown when either check above fails.
					progressMonitor.setButtonAction(new CancelAction());
					progressMonitor.show();
					final CustomerIterator i = new CustomerIterator(set);
					i.setListener(progressMonitor);
					while (!cancelled && i.hasNext())
					{
						process(i.next());
					}
					if (!cancelled)
					{
						progressMonitor.setStatusIndeterminate(true);
						progressMonitor.setStatus("Speichern ...");
						transaction.store();
					}
					progressMonitor.clearStatus();
					progressMonitor.close();
				}
			}
		}

		private void process(final CustomerModel customer)
		{
			for (final SubscriptionModel subscription : customer.getSubscriptions())
			{
				// Every matching subscription of a customer is switched off, not just the first,
				// and each one is added to the transaction even if it was already inactive.
				if (subscription.getSubscribeable().equals(kkSubscribeable))
				{
					subscription.setActive(false);
					transaction.add(subscription);
				}
			}
		}
	}

	public Action getMenuAction()
	{
		final Action a = new AbstractAction("ht: KK-Abos deaktivieren")
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				cancelled = false;
				transaction = new Transaction();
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
