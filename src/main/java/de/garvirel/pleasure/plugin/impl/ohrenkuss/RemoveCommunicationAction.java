/*
 * For each customer in the selected set, deletes communication entries whose content is null or
 * shorter than five characters. Prints a running counter with each name, plus the content of each
 * short entry removed.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.util.LinkedList;

public class RemoveCommunicationAction implements Runnable {
	
	@Override
	public void run() {

		CustomerSet set = SetUtil.getManager().getSelectedCustomerSet();
		CustomerIterator iterator = new CustomerIterator(set);
		// Counts customers, starting at 0, only for the printed output.
		int counter = 0;
		
		while(iterator.hasNext()) {
			CustomerModel customer = iterator.next();
			System.out.println(counter+ " " +customer.getName());

			// Iterates a copy so deletions cannot disturb the loop over the customer's collection.
			for (CommunicationModel model : new LinkedList<CommunicationModel>(customer.getCommunications())) {
				if( model.getContent() == null ) {
					model.delete();
				}
				else if( model.getContent().length() < 5 ){
					System.out.println(model.getContent());
					model.delete();
				} 
			}
			
			counter++;
		}
	}

}
