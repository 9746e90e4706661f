/*
 * Interface for the open-entries screen: filter its entries, set a key date and display the GUI.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.collection.Filter;

import java.util.Date;

public interface OpenEntryController {
	
	public void applyFilter(Filter<OpenEntryModel> filter);
	
	public void setKeyDate(Date date);
	
	public void displayGUI();
	
}
