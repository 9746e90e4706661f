/*
 * Matches procedures whose order number equals this filter's title. A null title matches every
 * procedure, including those without an order number.
 */
package de.garvirel.pleasure.mainwindow.order.procedurelist.filter.impl;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;

public class OrderNoFilter extends AbstractTreeFilter implements Comparable<OrderNoFilter> {

	public OrderNoFilter(String title) {
		super(title);
	}

	@Override
	public boolean isValid(ProcedureModel m) {
		String orderNo = m.getOrderNumber();
		if (getTitle() == null) return true;
		return orderNo != null && orderNo.equals(getTitle());
	}

	@Override
	public int compareTo(OrderNoFilter o) {
		// Needs a non-null title on this filter and on o, and orders filters alphabetically by
		// title.
		return getTitle().compareTo(o.getTitle());
	}
}
