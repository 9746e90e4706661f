/*
 * Lists one StateFilter for each of four fixed states (OFFER, CONFIRM, INVOICE, REFUND) as a Swing
 * list model, and keeps each filter's counter equal to the number of the current customer's
 * procedures in that state. setModel fills the counters: it resets them, recounts and then
 * notifies listeners so the renderer shows the new counts.
 */
package de.garvirel.pleasure.mainwindow.order.procedurelist.filter;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.mainwindow.order.procedurelist.filter.impl.StateFilter;

import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public class BillingStateFilterListModel extends AbstractListModel {
	private List<StateFilter> filters = new LinkedList<StateFilter>();

	public BillingStateFilterListModel() {
		filters.add(new StateFilter(ProcedureState.OFFER));
		filters.add(new StateFilter(ProcedureState.CONFIRM));
		filters.add(new StateFilter(ProcedureState.INVOICE));
		filters.add(new StateFilter(ProcedureState.REFUND));
	}
	

	/**
	 * Linear scan by state; returns null for any state outside these four, which lets a caller
	 * fall back to another model.
	 */
	public StateFilter getFilter(ProcedureState state) {
		for (StateFilter filter : filters) {
			if (filter.getState().equals(state))
				return filter;
		}
		return null;
	}

	public void setModel(CustomerModel fmodel) {
		for (StateFilter filter : filters) {
			filter.resetCounter();
		}
		
		if (fmodel != null) {
			for (ProcedureModel model : fmodel.getProcedures()) {
				add(model);
			}
		}
				
		this.fireContentsChanged(this, 0, getSize());
	}

	private void add(ProcedureModel m) {
		for (StateFilter filter : filters) {
			if (filter.getState().equals(m.getState()))
				filter.incrementCounter();
		}
	}

	public int getSize() {
		return filters.size();
	}

	/**
	 * @see ListModel#getElementAt(int)
	 */
	public Object getElementAt(int rowIndex) {
		return filters.get(rowIndex);
	}	
}
