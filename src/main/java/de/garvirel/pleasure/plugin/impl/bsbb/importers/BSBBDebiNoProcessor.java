/*
 * Registers a menu action that renumbers every customer whose debtor number is above 70000, giving
 * them consecutive numbers from 100001 upward. For each such customer it also moves the account
 * entries booked on the old number to the new one. All changes go into one transaction, which is
 * stored after the loop.
 */
package de.garvirel.pleasure.plugin.impl.bsbb.importers;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.PlainSQLQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

public class BSBBDebiNoProcessor
	implements Plugin
{
	public void initialize(PluginContext context)
	{
		context.registerImportAction(new AbstractAction(
									 "BSBB: Debitoren-Nummern korrigieren") {
			public void actionPerformed(ActionEvent e)
			{
				new ImportThread().start();
			}
		});
	}

	private class ImportThread
		extends Thread
	{
		private WJProgressMonitor monitor;

		public ImportThread()
		{
			monitor = new WJProgressMonitor("Debitoren-Nummern korrigieren");
		}

		public void run()
		{
			// Incremented before each use, so the first customer gets 100001 and the next 100002,
			// in iterator order.
			int debiNumber = 100000;
			PlainSQLQuery q;
			CustomerQueryList l;
			CustomerSet set;
			CustomerIterator iterator;
			CustomerModel customer;
			Transaction transaction;
			
			monitor.setStatus("Laden ...");
			monitor.show();

			q = new PlainSQLQuery();
			q.setSQLString("select id from customer where debino > 70000");
			l = new CustomerQueryList();
			l.add(q);
			set = l.perform();
			iterator = new CustomerIterator(set);
			iterator.setListener(monitor);
			// One transaction covers the whole run, so nothing is written until every customer has
			// been handled.
			transaction = new Transaction();
			while (iterator.hasNext()) {
				customer = iterator.next();
				debiNumber++;
				// The old number is read before setDebiNo overwrites it, because the account
				// entries are still found by it.
				Integer oldDebiNo = customer.getDebiNo();
				customer.setDebiNo(debiNumber);
				System.out.println(oldDebiNo + " > " + debiNumber);
				
				StringBuffer queryBuffer = new StringBuffer();
				queryBuffer.append("from AccEntryModelImpl where account = ").append(oldDebiNo);
				List<AccEntryModel> accentries = PersistUtil.getInstance().query(queryBuffer.toString());
				for (AccEntryModel accEntry : accentries) {
					accEntry.setAccount(debiNumber);
					System.out.println("AccEntryModel: " + oldDebiNo + " > " + debiNumber);
					transaction.add(accEntry);
				}
				transaction.add(customer);
			}
			transaction.store();
		}
	}
}
