/*
 * Deactivates each active, unfinished subscription of the customer behind every open entry, writes
 * a history note on it and saves it. A progress monitor is sized to the number of entries and
 * advances once per entry.
 */
package de.garvirel.pleasure.accounting.openentry.action;

import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;

import java.util.Collection;

public class BlockSubscriptions implements Runnable {
	private Collection<OpenEntryModel> ops;

	public BlockSubscriptions(Collection<OpenEntryModel> ops) {
		this.ops = ops;
	}

	@Override
	public void run() {
		WJProgressMonitor monitor = new WJProgressMonitor("Abonnemente sperren",
				WJResources.getLoader().getIcon("images/component/procedure.png"));
		monitor.setMaxValue(ops.size());
		monitor.show();
		int counter = 0;
		for (OpenEntryModel op : ops) {
			Long customerID = op.getCustomerID();
			// A customer listed in several entries is loaded again each time, but subscriptions
			// already switched off are skipped by the check below.
			CustomerModel customer = ModelHelper.getCustomer(customerID);
			for (SubscriptionModel subscription : customer.getSubscriptions()) {
				// Finished subscriptions are left untouched even if they are still marked active.
				if (subscription.isActive() && !(subscription.isFinished())) {
					subscription.setActive(false);
					subscription.logActionInHistory("gesperrt wegen offener Posten");
					subscription.save();
				}
			}
			// The counter is set before it is incremented, so the bar reads 0 while on the first
			// entry.
			monitor.setStatus(counter);
			monitor.setStatus(customer.getName());
			counter++;
		}
		monitor.close();
	}
}
