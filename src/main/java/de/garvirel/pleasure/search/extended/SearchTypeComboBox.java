/*
 * Offers a choice between searching customers and contact persons. It stores the last choice in
 * the user's Java Preferences and restores it whenever a new box is built.
 */
package de.garvirel.pleasure.search.extended;

import de.garvirel.ui.swing.WJComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.prefs.Preferences;

public class SearchTypeComboBox extends WJComboBox {

	private static final String SELECTION_PREFS_KEY = "searchtype.selection";
	
	private static final String TYPE_CUSTOMER = "Kunden";
	
	private static final String TYPE_PERSON = "Ansprechpartner";
	
	private Preferences preferences = Preferences.userNodeForPackage(getClass());
	
	public SearchTypeComboBox() {
		super(new String[]{TYPE_CUSTOMER, TYPE_PERSON});
		addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if ( e.getStateChange() == ItemEvent.SELECTED ) {
					// Only SELECTED events are stored. The DESELECTED event fired for the old item
					// on each change is ignored.
					preferences.put(SELECTION_PREFS_KEY, String.valueOf(getSelectedItem()));
				}
			}
			
		});

		// The listener is already installed here, so restoring the saved value also writes it
		// back. With nothing stored, the customer type is used.
		setSelectedItem(preferences.get(SELECTION_PREFS_KEY, TYPE_CUSTOMER));

	}
	
	public boolean isPersonTypeSelected() {
		return getSelectedItem().equals(TYPE_PERSON);
	}

	public boolean isCustomerTypeSelected() {
		return getSelectedItem().equals(TYPE_CUSTOMER);
	}
	
	public void setTypeCustomerSelected() {
		setSelectedItem(TYPE_CUSTOMER);
	}
	
	public void setTypePersonSelected() {
		setSelectedItem(TYPE_PERSON);				
	}
	
}
