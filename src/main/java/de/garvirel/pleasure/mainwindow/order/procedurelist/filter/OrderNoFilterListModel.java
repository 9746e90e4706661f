/*
 * Builds one OrderNoFilter per distinct order number among the customer's procedures, its counter
 * holding how many procedures carry that number, and serves them sorted as a Swing list model. The
 * filter objects are recreated on every setModel call.
 */
package de.garvirel.pleasure.mainwindow.order.procedurelist.filter;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.mainwindow.order.procedurelist.filter.impl.OrderNoFilter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public class OrderNoFilterListModel extends AbstractListModel {
	private List<OrderNoFilter> filters = new LinkedList<OrderNoFilter>();

	public OrderNoFilterListModel() {
		
	}
	
	public void setModel(CustomerModel fmodel) {
		filters.clear();
			
		// Procedures without an order number are skipped; order numbers A, B, A end as filter A
		// counted 2 and filter B counted 1.
		for (ProcedureModel model : fmodel.getProcedures()) {
			if (model.getOrderNumber() != null) {
				OrderNoFilter filter = getFilter(model.getOrderNumber());
				if (filter == null) {
					filter = new OrderNoFilter(model.getOrderNumber());
					filters.add(filter);
				}
				filter.incrementCounter();
			}
		}
		
		// Orders the filters by OrderNoFilter's own comparison before listeners are told.
		Collections.sort(filters);
		
		this.fireContentsChanged(this, 0, getSize());
	}
	
	public OrderNoFilter getFilter(String orderNumber) {
		for (OrderNoFilter filter : filters) {
			if (filter.getTitle().equals(orderNumber))
				return filter;
		}
		return null;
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
