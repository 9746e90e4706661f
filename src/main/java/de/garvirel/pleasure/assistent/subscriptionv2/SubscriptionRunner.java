/*
 * Runs one subscription run on a background thread, driven by a configuration. It takes customers
 * either from a preset customer set or from a combined active-customer and subscription query. For
 * each active customer it filters the matching subscriptions, checks their preconditions into a
 * shared transaction, groups them with SubscriptionMap and feeds them to the invoice and delivery
 * creators in the order the subscribeable requires. Creator failures are collected in a
 * ProcessLog. Unless the run is cancelled, creators and post-processors are finished and a single
 * transaction with all changes is stored. Quitting the application is vetoed while the run is
 * active.
 */
package de.garvirel.pleasure.assistent.subscriptionv2;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.event.StatusAdapter;
import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.application.AppQuitVetoException;
import de.garvirel.pleasure.application.AppQuittingListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.application.error.ProcessLogViewer;
import de.garvirel.pleasure.assistent.subscriptionv2.creator.AbstractCreator;
import de.garvirel.pleasure.assistent.subscriptionv2.creator.DeliveryCreator;
import de.garvirel.pleasure.assistent.subscriptionv2.creator.InvoiceCreator;
import de.garvirel.pleasure.backend.logic.ProcessingException;
import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.CustomerActiveQuery;
import de.garvirel.pleasure.backend.query.customer.SubscriptionQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.QuickCustomerIterator;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.DateUtilities;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SubscriptionRunner extends Thread 
	implements AppQuittingListener
{
	/**
	 * Fires the started and finished events to the listeners added through setProcessListener.
	 */
	private ProcessHelper processHelper = new ProcessHelper();
	private StatusListener statusListener = null;
	private SubscriptionRunConfigurationModel configuration   = null;
	
	private InvoiceCreator invoiceCreator = new InvoiceCreator();
	private DeliveryCreator deliveryCreator = new DeliveryCreator();
	
	private Transaction transaction = new Transaction();
	
	private Log log = LogFactory.getLog(getClass());
	
	private ProcessLog processLog = new ProcessLog();
	
	/**
	 * Checked between customers, map entries and precondition checks. A cancelled run finishes no
	 * creators and stores nothing.
	 */
	private boolean cancelled = false;
	
	
	/**
	 * Both creators share this configuration object, so settings changed later are seen by both.
	 */
	public SubscriptionRunner(SubscriptionRunConfigurationModel cfg)
	{
		configuration = cfg;
		invoiceCreator.setConfiguration(configuration);
		deliveryCreator.setConfiguration(configuration);
	}
	
	public void setParentFrame(JFrame f)
	{
		invoiceCreator.setParentFrame(f);
		deliveryCreator.setParentFrame(f);
	}

	public void setStatusListener(StatusListener l)
	{
		this.statusListener = l;
	}
	
	public void cancel()
	{
		cancelled = true;
	}
	
	public void setProcessListener(ProcessListener l)
	{
		processHelper.addListener(l);
	}
	
	/**
	 * Registered only while run executes. Each quit attempt in that window shows an info dialog
	 * and is refused by throwing the veto.
	 */
	public void applicationQuitting() throws AppQuitVetoException 
	{
		DialogFactory.showInfoDialog("Abolauf", "Bitte warten Sie bis der Vorgang abgeschlossen ist!");
		throw new AppQuitVetoException();
	}
	
	public void run()
	{
		processHelper.fireStarted(this);
		// Added before the try so the finally block always unregisters it, even when the run
		// throws.
		Application.addQuitListener(this);
		try
		{
		// Must come before any creator work, as its counterpart finishPostProcessors runs only at
		// the end of an uncancelled run.
		initPostProcessors();
		CustomerSet set = null;
		// A no-op adapter stands in for a missing listener, so the status calls below need no null
		// checks.
		if(statusListener == null) statusListener = new StatusAdapter();
		List<Long> customerIDs = null;
		log.debug("starting to process");
		// The preset set is used only when the type is predefined and a set is present. A
		// predefined type without a set falls back to the query path.
		if(configuration.getType() == SubscriptionRunConfigurationModel.TYPE_PREDEFINED_SET && configuration.getPredefinedCustomerSet() != null)
		{
			set = configuration.getPredefinedCustomerSet();
		}
		else
		{
			statusListener.setStatus("Kunden suchen");
			statusListener.setStatusIndeterminate(true);
			SubscriptionQuery query = new SubscriptionQuery();
			query.setSubscribeable(configuration.getSubscribeable());
			query.setSelectActive(true);
			query.setSelectFinished(false);
			query.setProducts(configuration.getProducts());
			
			// The query's new-selection is combined with the stricter first-run test in
			// findSubscriptions.
			if(configuration.getType() == SubscriptionRunConfigurationModel.TYPE_NEW)
			{
				query.setSelectNew(true);
			}
			CustomerQueryList ql = new CustomerQueryList();
			ql.add(new CustomerActiveQuery());
			ql.add(query);
			set = ql.perform();
			statusListener.setStatusIndeterminate(false);
		}
		customerIDs = new LinkedList<Long>();
		customerIDs.addAll(set.elements());
		Collections.sort(customerIDs);
		QuickCustomerIterator iterator = new QuickCustomerIterator(set);
		iterator.setListener(statusListener);
		while(iterator.hasNext() && !cancelled)
		{
			CustomerModel customer = iterator.next();
			// Inactive customers are skipped even when they come from a predefined set.
			if(customer.isActive())
			{
				List<SubscriptionModel> subscriptions = findSubscriptions(customer);
				// The subscribeable decides whether invoices or deliveries are produced first for
				// each customer. Preconditions are checked again before each output, and each
				// passing subscription is added to the transaction every time.
				if(configuration.getSubscribeable().invoiceBeforeDelivery())
				{
					if(configuration.isCreateInvoices())
					{				
						checkPreconditions(subscriptions);
						SubscriptionMap map = createInvoiceMap(subscriptions);
						process(map, invoiceCreator);
						map.clear();
					}
					if(configuration.isCreateDelivery())
					{
						checkPreconditions(subscriptions);
						SubscriptionMap map = createDeliverMap(subscriptions);
						process(map, deliveryCreator);
						map.clear();
					}
				}
				else
				{
					if(configuration.isCreateDelivery())
					{
						checkPreconditions(subscriptions);
						SubscriptionMap map = createDeliverMap(subscriptions);
						process(map, deliveryCreator);
						map.clear();
					}
					if(configuration.isCreateInvoices())
					{				
						checkPreconditions(subscriptions);
						SubscriptionMap map = createInvoiceMap(subscriptions);
						process(map, invoiceCreator);
						map.clear();
					}
				}
			}
		}
		// Everything below, including storing the transaction, is skipped after a cancel.
		if(!cancelled)
		{
			// Delivery is finished before invoices regardless of the per-customer order chosen
			// above.
			deliveryCreator.finish(statusListener);
			invoiceCreator.finish(statusListener);
			statusListener.setStatusIndeterminate(true);
			statusListener.setStatus("Dateien erzeugen ...");
			finishPostProcessors();
			// The log viewer appears only when at least one ProcessingException was collected.
			if(processLog.getSize() > 0)
			{
				new ProcessLogViewer(processLog);
			}
			statusListener.setStatusIndeterminate(true);
			statusListener.setStatus("Speichern ...");
			// The creators' transactions are merged with the checked subscriptions so that
			// everything is stored in one store call.
			transaction.add(deliveryCreator.getTransaction());
			transaction.add(invoiceCreator.getTransaction());
			transaction.store();
			statusListener.clearStatus();
		}
		// fireFinished must precede cleanup, because cleanup destroys the processHelper.
		processHelper.fireFinished(this);
		cleanup();
		}
		finally
		{
			// If anything in the try throws, fireFinished and cleanup are skipped; only this
			// removal runs.
			Application.removeQuitListener(this);
		}
		if(!cancelled && AppUtilities.isMacOSX())
		{
			AppUtilities.execNativeOpenFile(configuration.getDestinationFolder());
		}
	}
	
	/**
	 * Keeps subscriptions of the configured subscribeable that are active, not finished, and
	 * started in the past, and whose product passes the optional filter. In TYPE_NEW a
	 * subscription is also dropped if it starts with a full run or has already received a first
	 * delivery or invoice.
	 */
	private List<SubscriptionModel> findSubscriptions(CustomerModel customer)
	{
		List<SubscriptionModel> subscriptions = new LinkedList<SubscriptionModel>();
		for(SubscriptionModel subscription : customer.getSubscriptions())
		{
			if(subscription.getSubscribeable().equals(configuration.getSubscribeable()) 
				&& !subscription.isFinished()
				&& subscription.isActive()
				&& subscription.getStartDate() != null
				&& DateUtilities.isPast(subscription.getStartDate())
				&& (configuration.getProducts() == null || configuration.getProducts().contains(subscription.getPrice().getProduct())))
			{
				if(configuration.getType() == SubscriptionRunConfigurationModel.TYPE_NEW)
				{
					if(!subscription.isStartWithFullRun() && !subscription.hasRecievedFirstDelivery() && !subscription.hasRecievedFirstInvoice())
					{
						subscriptions.add(subscription);
					}				
				}
				else
				{
					subscriptions.add(subscription);
				}
			}
		}
		return subscriptions;
	}
		
	/**
	 * Leaves the runner unusable for another run: the listener is dropped, the processHelper is
	 * destroyed, and the configuration loses its subscribeable and post-processors.
	 */
	private void cleanup()
	{
		statusListener.setStatusIndeterminate(false);
		statusListener.clearStatus();
		statusListener = null;
		processHelper.destroy();
		configuration.destroy();
		
		System.runFinalization();
		System.gc();
	}
	
	/**
	 * Only subscriptions whose shallBeDelivered is true enter the map. createInvoiceMap does the
	 * same with shallBeInvoiced.
	 */
	private SubscriptionMap createDeliverMap(Collection<SubscriptionModel> subscriptions)
	{
		log.debug("createDeliverMap();");
		SubscriptionMap map = new SubscriptionMap();
		for(SubscriptionModel model : subscriptions)
		{
			log.debug("sorting " + model.getID());
			if(model.shallBeDelivered())
			{
				log.debug("adding to map " + model.getID());
				map.add(model);
			}
		}
		return map;
	}
	
	private SubscriptionMap createInvoiceMap(Collection<SubscriptionModel> subscriptions)
	{
		log.debug("createInvoiceMap();");
		SubscriptionMap map = new SubscriptionMap();
		for(SubscriptionModel model : subscriptions)
		{
			log.debug("sorting " + model.getID());
			if(model.shallBeInvoiced())
			{
				log.debug("adding to map " + model.getID());
				map.add(model);
			}
		}
		return map;
	}
	
	/**
	 * Only subscriptions whose checkPreconditions returns true are added to the transaction. A
	 * cancel stops the loop at the next subscription.
	 */
	private void checkPreconditions(Collection<SubscriptionModel> subscriptions)
	{
		log.debug("checking preconditions");
		for(SubscriptionModel model : subscriptions)
		{
			if(cancelled)
			{
				break;
			}
			if(model.checkPreconditions())
			{
				transaction.add(model);
			}
		}
	}

	/**
	 * A ProcessingException for one set is logged and processing moves on to the next set. Other
	 * exceptions leave run.
	 */
	private void process(SubscriptionMap map, AbstractCreator creator)
	{
		log.debug("process map.size: " + map.size());
		Iterator<String> i = map.keyIterator();
		while(i.hasNext() && !cancelled)
		{
			String index = i.next();
			log.debug("Processing: " + index);
			SubscriptionSet set = map.get(index);
			try
			{
				creator.add(set);
			}
			catch(ProcessingException exc)
			{
				processLog.add(exc);
			}
		}

	}
	
	private void initPostProcessors()
	{
		for(ProcedurePostProcessor prc : configuration.getPostProcessors())
		{
			prc.initMultiProcessing();
		}
	}
	
	private void finishPostProcessors()
	{
		for(ProcedurePostProcessor prc : configuration.getPostProcessors())
		{
			prc.finishMultiProcessing(configuration.getDestinationFolder());
		}
	}
}
