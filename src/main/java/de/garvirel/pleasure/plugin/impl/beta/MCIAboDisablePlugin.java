/*
 * Registers an export action that deletes subscriptions from the customers of the currently
 * selected set. The action checks that a set is selected, then starts an MCIAboDisabler thread.
 * That thread walks the set with a CustomerIterator that reports to a progress monitor. Every
 * subscription whose subscribeable has ID 30 is printed and deleted.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.AbstractAction;

public class MCIAboDisablePlugin implements Plugin {

	
	/**
	 * (Non javadoc)
	 * @see Plugin#initialize(PluginContext)
	 */
	public void initialize(PluginContext context) {
		context.registerExportAction(new MenuAction());
	}
	
	
	
	
	
	
	
	
	
	







	private class MenuAction extends AbstractAction {

		public MenuAction() {
			super("MCI-Abos entfernen");
		}

		
		public void actionPerformed(ActionEvent e) {
			CustomerSet set = SetUtil.getManager().getSelectedCustomerSet();
			// Without a selected set, the action beeps and shows a caution dialog instead of
			// starting the thread.
			if (set == null) {
				Toolkit.getDefaultToolkit().beep();
				DialogFactory.showCautionDialog("Bitte w\u00e4hlen Sie ein Set.", "");
			} else {
				MCIAboDisabler runner = new MCIAboDisabler(set);
				runner.start();
			}
		}
	}
	
	
	
	
	
	
	private class MCIAboDisabler extends Thread {
		
		private WJProgressMonitor progressMonitor = new WJProgressMonitor("MCI-Abos deaktivieren");
		private CustomerSet set;
		
		
		public MCIAboDisabler(CustomerSet e) {
			set = e;
		}

		
		public void run() {
			progressMonitor.show();
			
			CustomerIterator iterator = new CustomerIterator(set);
			// The iterator reports progress to the monitor, which is the only progress display;
			// the thread offers no cancel.
			iterator.setListener(progressMonitor);
			while (iterator.hasNext()) {
				CustomerModel customer = iterator.next();
				
				// Iterates over a copy, so deleting a subscription does not change the collection
				// the loop walks.
				Collection<SubscriptionModel> subs = new HashSet<SubscriptionModel>();
				subs.addAll(customer.getSubscriptions());
				
				for (SubscriptionModel subscription : subs) {
					// The comparison uses equals against a Long, so it only matches if getID()
					// returns a Long with value 30.
					if (subscription.getSubscribeable().getID().equals(new Long(30))) {

						// Prints the customer ID, order number and subscribeable and product names
						// of each deleted subscription to the console.
						System.out.println(subscription.getCustomer().getID());
						System.out.println(subscription.getOrderNumber());
						System.out.println(subscription.getSubscribeable().getName() + " => " + subscription.getPrice().getProduct().getTitle());

						subscription.delete();
					}
				}
			}

			progressMonitor.close();
		}
	}
	
	
}
