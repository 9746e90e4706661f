/*
 * Offers a blank first entry followed by a StateFilter for each of six ProcedureState values, and
 * returns the choice as a Filter.
 */
package de.garvirel.pleasure.stats;

import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.stats.filter.Filter;
import de.garvirel.pleasure.stats.filter.StateFilter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ProcedureStateFilterComboBox extends JComboBox {

	public ProcedureStateFilterComboBox() {
	
		this.setOpaque(false);
		
		// populate combo box
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// The empty string lets the user pick no state; getSelectedModel turns it into null.
		model.addElement("");
		model.addElement(new StateFilter(ProcedureState.INFO));
		model.addElement(new StateFilter(ProcedureState.OFFER));
		model.addElement(new StateFilter(ProcedureState.CONFIRM));
		model.addElement(new StateFilter(ProcedureState.INVOICE));
		model.addElement(new StateFilter(ProcedureState.DELIVER));
		model.addElement(new StateFilter(ProcedureState.REFUND));
		this.setModel(model);
		
	}
	
	/**
	 * Returns null whenever the selected item is not a Filter, such as the blank first entry.
	 */
	public Filter getSelectedModel() {
		Object o = this.getSelectedItem();
		if (o instanceof Filter) {
			return (Filter)o;
		}
		return null;
	}
	
}
