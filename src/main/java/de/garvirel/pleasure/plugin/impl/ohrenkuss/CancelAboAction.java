/*
 * Cancels and finishes every subscription of each customer in the customer set currently selected
 * in the main window, printing each customer's name as it goes and Done at the end.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.util.Date;

public class CancelAboAction implements Runnable {

    @Override
    public void run() {
        CustomerSet set = SetUtil.getManager().getSelectedCustomerSet();
        CustomerIterator iterator = new CustomerIterator(set);
        // The timestamp is taken once before the loop, so every subscription changed in this run
        // gets the same cancellation and finish date.
        Date finished = new Date();
        while (iterator.hasNext()) {
            CustomerModel customer = iterator.next();
            System.out.println(customer.getName());
            for (SubscriptionModel subscription : customer.getSubscriptions()) {
                subscription.setCancelled(true);
                subscription.setCancelledDate(finished);
                subscription.setFinished(true);
                subscription.setFinishedDate(finished);
                // Each subscription is saved on its own with nothing grouping the saves, and
                // subscriptions that were already cancelled get their dates overwritten as well.
                subscription.save();
            }
        }
        System.out.println("Done");
    }
}
