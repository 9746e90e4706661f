/*
 * Menu action that creates a free one-copy subscription, described as "Belegexemplar", for the
 * customer currently open in the main window. The work runs on its own thread while the main frame
 * shows a wait cursor. Each exit path of that thread restores the default cursor. A missing
 * customer only causes a beep, and blocked orders end the thread without saving.
 */
package de.garvirel.pleasure.plugin.impl.humantouch;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.exception.OrdersBlockedException;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;

public class KKBelegExemplarAction extends AbstractAction {

	public KKBelegExemplarAction() {
		super("KursKontakte Belegexemplar");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The worker thread restores the default cursor itself on each of its exit paths.
		Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		new BelegExemplarThread().start();
	}
	
	private class BelegExemplarThread extends Thread {
		
		@Override
		public void run() {
			CustomerModel customer = Application.getMainFrame().getCurrentModel();
			if (customer == null) {
				Toolkit.getDefaultToolkit().beep();
				Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			} else {
				// The price and subscribeable are loaded by fixed IDs.
				PriceModel price = ModelHelper.getServices().getProductService().getPriceByID(570L);
				SubscribeableModel subscribeable = ModelHelper.getServices().getSubscribeableService().getByID(21L);
				SubscriptionModel subscription;
				try {
					subscription = customer.createSubscription();
				} catch (OrdersBlockedException e) {
					Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				subscription.setSubscribeable(subscribeable);
				subscription.setPrice(price);
				subscription.setFree(true);
				// The order number comes from getNext() on the resort's order sequence, so each
				// run takes a new number.
				subscription.setOrderNumber(subscribeable.getRessort().getOrderSequence().getNext());
				subscription.setQuantity(1);
				subscription.setDescription("Belegexemplar");
				subscription.setPerson(customer.getDefaultPerson());
				// Start and cancellation get the same date, the subscription is marked cancelled,
				// and deliveries until finish are set to one. The record is therefore already
				// cancelled when saved and limited to a single delivery.
				subscription.setStartDate(new Date());
				subscription.setCancelledDate(new Date());
				subscription.setCancelled(true);
				subscription.setDeliverCountUntilFinish(1);
				subscription.setStartWithFullRun(true);
				subscription.save();
				Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
}
