package de.garvirel.pleasure.project.view.procedures;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ProceduresListController
{
	private ProcedureTableModel model = new ProcedureTableModel();
	private ProceduresListView view = new ProceduresListView(model);
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Collection<ActivityRecordModel> activityRecords;
	
	private UpdateRunner updateRunner;
	
	
	
	
	/**
	 * Sets data and triggers update.
	 */
	public void setData(Collection<ActivityRecordModel> r)
	{
		activityRecords = r;
		update();
	}
	
	
	public JComponent getView()
	{
		return view.getView();
	}
	
	
	/**
	 * Returns null while an update is running, because the table may still hold old data.
	 */
	public ProcedureModel getLatestInvoice()
	{		
		// return first invoice in list, only if no update is running
		if (updateRunner == null)
			for (int i=0; i<model.getRowCount(); i++)
			{
				ProcedureModel procedure = model.getProcedureModel(i);
				if (ProcedureState.INVOICE.equals(procedure.getState()))
					return procedure;
			}
		return null;
	}
	
	
	/**
	 * Executes update.
	 */
	public void update()
	{	
		// stop currently running update
		if (updateRunner != null)
			updateRunner.cancelled = true;
		
		// start new search
		updateRunner = new UpdateRunner(activityRecords);
		executor.execute(updateRunner);
	}
	
	
	
	/**
	 * Executes search of procedures.
	 */
	private class UpdateRunner implements Runnable
	{
		private Collection<ActivityRecordModel> data;
		/**
		 * Not volatile, so the worker thread may not see the flag change at once.
		 */
		private boolean cancelled = false;
		
		
		private UpdateRunner(Collection<ActivityRecordModel> data)
		{
			this.data = data;
		}

		
		@Override
		public void run()
		{	
			HashMap<Long, CustomerModel> customerCache = new HashMap<Long, CustomerModel>();
			
			// if cancelled -> do nothing
			if (cancelled)
				return;
			
			// extract customers and their orders from data
			Collection<CustomerModel> customers = new HashSet<CustomerModel>();
			Collection<String> orderNumbers = new HashSet<String>();		
			view.setProgressVisible(true);
			for (ActivityRecordModel record : data)
				if (!cancelled)
				{
					// try to get customer from cache
					Long customerID = record.getProject().getCustomer().getID();
					CustomerModel customer = customerCache.get(customerID);
					
					// get customer from database
					if (customer == null)
					{
						customer = ModelHelper.getCustomer(customerID);
						if (customer != null)
							customerCache.put(customerID, customer);
					}
					// A null customer from a failed lookup is skipped.
					if (customer != null)
						customers.add(customer);
					
					// add orderNumber
					orderNumbers.add(record.getProject().getOrderNumber());
				}
			
			
			// extract procedure by customer and order number
			List<ProcedureModel> procedures = new LinkedList<ProcedureModel>();
			// Matches procedures by order number across all collected customers; pairs are not
			// tied to the record's own customer.
			for (CustomerModel customer : customers)
				if (!cancelled)				
					for (ProcedureModel procedure : customer.getProcedures())
						for (String orderNumber : orderNumbers)
							if (procedure.getOrderNumber() != null
								&& procedure.getOrderNumber().equals(orderNumber))
								procedures.add(procedure);
			
			// show procedure list
			Collections.sort(procedures);
			// Updates the table model on the Swing event thread.
			final List<ProcedureModel> sortedProcedures = procedures;
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					ProceduresListController.this.model.setData(sortedProcedures);
					// Cleared only once the table holds the new data. Clears the field even when a
					// newer runner has already replaced it.
					updateRunner = null;
				}
			});
			view.setProgressVisible(false);
		}
		
	}

}
