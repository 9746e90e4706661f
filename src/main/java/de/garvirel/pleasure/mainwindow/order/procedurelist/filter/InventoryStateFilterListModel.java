/*
 * Lists one StateFilter for each of four fixed states (DEMAND, RECIEVE, DELIVER, RETURN) as a
 * Swing list model, each counter holding how many of the current customer's procedures are in that
 * state. setModel resets all counters, counts each procedure into the filter with an equal state,
 * where a null customer leaves every count at zero, and then notifies the list.
 */
package de.garvirel.pleasure.mainwindow.order.procedurelist.filter;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.mainwindow.order.procedurelist.filter.impl.StateFilter;

import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public class InventoryStateFilterListModel extends AbstractListModel {
	private List<StateFilter> filters = new LinkedList<StateFilter>();

	public InventoryStateFilterListModel() {
		filters.add(new StateFilter(ProcedureState.DEMAND));
		filters.add(new StateFilter(ProcedureState.RECIEVE));
		filters.add(new StateFilter(ProcedureState.DELIVER));
		filters.add(new StateFilter(ProcedureState.RETURN));
	}
	

	/**
	 * Returns null when the state is not one of these four, so a procedure in a billing state such
	 * as OFFER gets null here.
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
