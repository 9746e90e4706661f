/*
 * Base for filters over ProcedureModel that carry a display title and a mutable counter;
 * subclasses supply isValid, and callers increment and reset the counter themselves.
 */
package de.garvirel.pleasure.mainwindow.order.procedurelist.filter.impl;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;

public abstract class AbstractTreeFilter implements Filter<ProcedureModel> {

	private String title = null;

	private int counter = 0;

		
	public AbstractTreeFilter(String title) {
		this.title = title;
	}

	public void incrementCounter() {
		counter++;
	}

	public String getTitle() {
		return title;
	}

	public void resetCounter() {
		counter = 0;
	}

	public int getCounter() {
		return counter;
	}

}
