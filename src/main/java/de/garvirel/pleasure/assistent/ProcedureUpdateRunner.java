/*
 * Re-saves every procedure of each customer that owns at least one procedure with a null sum,
 * running as its own thread once the application reports that it has started. A plain SQL query
 * selects the customer ids and the customer query list turns them into a customer set. An iterator
 * then walks that set, reporting progress to the monitor window, which is shown only when the set
 * is non-empty.
 */
package de.garvirel.pleasure.assistent;

import de.garvirel.pleasure.application.AppStartedListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.PlainSQLQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.ui.swing.WJProgressMonitor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Once the application has started, saves again all procedures of
 * those customers that have procedures without a sum.
 */
public class ProcedureUpdateRunner extends Thread implements AppStartedListener
{
	public void run()
	{
		Log logger = LogFactory.getLog(getClass());
		WJProgressMonitor progressMonitor = new WJProgressMonitor("Datenbank Update");
		
		PlainSQLQuery query = new PlainSQLQuery();
		query.setSQLString(
				"select customer_id as id from procedures where sum is null");
		
		CustomerQueryList ql = new CustomerQueryList();
		ql.add(query);
		
		CustomerSet set = ql.perform();
		logger.info("ProcedureUpdateRunner found " + set.size());
		
		// now iterate over all customers and get procedures
		if (set.size() > 0) {
			
			progressMonitor.setStatusIndeterminate(false);
			progressMonitor.setMaxValue(set.size());
			progressMonitor.show();
			
			CustomerIterator iterator = new CustomerIterator(set);
			iterator.setListener(progressMonitor);
			while (iterator.hasNext()) {
				CustomerModel customer = iterator.next();
				for (ProcedureModel procedure : customer.getProcedures()) {
					procedure.save();
				}
			}
		}
		// Called on both paths, including when nothing was found and the monitor was never shown.
		progressMonitor.close();
	}

	public void applicationStarted()
	{
		// Starting the thread moves run off the caller's thread. A second call on the same Thread
		// object would throw IllegalThreadStateException.
		start();
	}
}
