/*
 * Holds one StateFilter for every state returned by ProcedureState.getAll, in that order, as a
 * Swing list model whose counters give the number of the current customer's procedures in each
 * state. setModel zeroes the counters, adds each procedure to the filter with an equal state and
 * then notifies listeners; a null customer leaves every count at zero.
 */
package de.garvirel.pleasure.mainwindow.order.procedurelist.filter;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.mainwindow.order.procedurelist.filter.impl.StateFilter;

import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public class StateFilterListModel extends AbstractListModel {
	private List<StateFilter> filters = new LinkedList<StateFilter>();

	public StateFilterListModel() {
		for (ProcedureState state : ProcedureState.getAll()) {
			filters.add(new StateFilter(state));
		}
	}
	

	/**
	 * Linear search; returns null only if the state is not among those getAll returned.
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
