/*
 * Adds new free subscriptions for customers who already hold a matching free subscription, running
 * over the currently selected customer set. The menu action resets the cancel flag, wires a cancel
 * button to the progress monitor and starts UpdateRunner. UpdateRunner first loads a price and two
 * subscribeables by fixed IDs into the outer fields, then walks the customers with the monitor as
 * progress listener. For each customer, every qualifying subscription yields one new subscription,
 * and all of that customer's new subscriptions are stored in one transaction.
 */
package de.garvirel.pleasure.plugin.impl.beta.old;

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

public class AddMCIAbo
{
	protected Log log = LogFactory.getLog( this.getClass());
	protected WJProgressMonitor progressMonitor = new WJProgressMonitor( "Update" );

	private class UpdateRunner extends Thread
	{
		public void run()
		{
			// These lookups run on every start and fill the outer fields that process() reads, so
			// they must happen before the loop.
			price = ModelHelper.getServices().getProductService().getPriceByID( new Long( 521 ));
			subscribeable = ModelHelper.getServices().getSubscribeableService().getByID( new Long( 30 ));
			wmSubscribeable = ModelHelper.getServices().getSubscribeableService().getByID( new Long( 10 ));
			CustomerSet set = SetUtil.getManager().getSelectedCustomerSet();
			CustomerIterator i = new CustomerIterator( set );
			i.setListener( progressMonitor );
			// The cancel flag is checked before each customer, so a customer already being
			// processed is finished before the loop stops.
			while( !cancelled && i.hasNext())
			{
				try
				{
					process( i.next());
				}
				catch( OrdersBlockedException e)
				{
					// The exception skips the rest of that customer, including
					// transaction.store(), and the loop continues with the next customer.
					log.error( "orders blocked", e );
				}
			}
			progressMonitor.clearStatus();
			progressMonitor.close();
		}

		private void process( CustomerModel customer )
		throws OrdersBlockedException
		{
			// One transaction per customer: all subscriptions created for that customer are stored
			// together after the loop.
			Transaction transaction = new Transaction();
			for( SubscriptionModel wmSubscription: customer.getSubscriptions())
			{
				// Only subscriptions to the second looked-up subscribeable qualify, and only if
				// they are free, active, not cancelled and not finished; each one found yields its
				// own new subscription.
				if( wmSubscription.getSubscribeable().equals( wmSubscribeable )
						&& wmSubscription.isFree()
						&& !wmSubscription.isCancelled()
						&& !wmSubscription.isFinished()
						&& wmSubscription.isActive() )
				{

					// The new subscription copies person and quantity from the qualifying one,
					// starts today, uses the loaded price and draws its order number from the
					// target ressort's order sequence.
					SubscriptionModel subscription = customer.createSubscription();
					subscription.setSubscribeable( subscribeable );
					subscription.setOrderNumber( subscribeable.getRessort().getOrderSequence().getNext());
					subscription.setPerson( wmSubscription.getPerson());
					subscription.setFree( true );
					subscription.setQuantity( wmSubscription.getQuantity());
					subscription.setStartDate( new Date());
					subscription.setPrice( price );
					subscription.setSpecialCode( "aus WM" );
					transaction.add( subscription );
				}
			}
			transaction.store();
		}
	}
	
	private SubscribeableModel subscribeable;
	private SubscribeableModel wmSubscribeable;
	private PriceModel price;

	private boolean cancelled = false;
	
	public Action getMenuAction()
	{
		return new AbstractAction( "beta-verlag: MCI-Abos erstellen" )
		{
			public void actionPerformed( ActionEvent e )
			{
				// Resetting here keeps a cancel from an earlier run from stopping the new one at
				// once.
				cancelled = false;
				
				progressMonitor.setButtonAction( new AbstractAction( "Abbrechen" )
				{
					public void actionPerformed( ActionEvent e )
					{
						cancelled = true;
					}
				});
				
				progressMonitor.show();
				
				new UpdateRunner().start();
			}
		};
	}
}
