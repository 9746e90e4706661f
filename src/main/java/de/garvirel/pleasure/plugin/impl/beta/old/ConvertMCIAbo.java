/*
 * Provides a menu action that starts a background thread over the currently selected customer set.
 * For each customer, persons with a position or division get the matching label flag and are
 * saved, and every address is given all five roles and saved. The thread and the cancel button
 * share the cancelled flag, which is checked between customers, and the progress monitor receives
 * the iterator's progress and is closed when the loop ends.
 */
package de.garvirel.pleasure.plugin.impl.beta.old;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConvertMCIAbo {

	protected Log log = LogFactory.getLog(getClass());
	
	protected WJProgressMonitor progressMonitor = new WJProgressMonitor("Update");
	/**
	 * Set by the cancel button and read by the worker before each customer, so the customer
	 * currently being processed is always finished.
	 */
	private boolean cancelled = false;
		
	private class UpdateRunner extends Thread {
		@Override
		public void run() {					
			// The set is read when the thread starts, not when the menu item was chosen.
			CustomerSet set = SetUtil.getManager().getSelectedCustomerSet();
			CustomerIterator i = new CustomerIterator(set);
			i.setListener(progressMonitor);	
			
			while(!cancelled
					&& i.hasNext()) {
				process(i.next());				
			}			
			
			progressMonitor.clearStatus();
			progressMonitor.close();
		}

		private void process(CustomerModel customer) {
			for(PersonModel person : customer.getPersons()) {
				// Persons are saved only when a flag was actually set, whereas addresses are saved
				// unconditionally.
				boolean saveMe = false;
				if(StringUtils.isNotBlank(person.getPosition())) {
					person.setShowPositionInLabel(true);
					saveMe = true;
				}
				if(StringUtils.isNotBlank(person.getDivision())) {
					person.setShowDivisionInLabel(true);
					saveMe = true;
				}
				if(saveMe) {
					person.save();
				}
			}
			// Every address gets every role, so a customer with two addresses ends up with two
			// main addresses.
			for(AddressModel address : customer.getAddresses()) {
				address.setIsDelivery(true);
				address.setIsInvoice(true);
				address.setIsMailing(true);
				address.setIsMain(true);
				address.setIsCorrespondence(true);
				address.save();
			}
		}
	}
	
	public Action getMenuAction() {
		return new AbstractAction("beta-verlag: MCI-Abos Update") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reset on each start, so that a cancel from an earlier run does not stop the new
				// one.
				cancelled = false;
				progressMonitor.setButtonAction(new AbstractAction("Abbrechen") {
					@Override
					public void actionPerformed(ActionEvent e) {
						cancelled = true;
					}
				});
				progressMonitor.show();		
				new UpdateRunner().start();
			}
		};
	}
	
}
