/*
 * Matches procedures whose state is the exact ProcedureState instance given at construction, and
 * takes its title from that state's name.
 */
package de.garvirel.pleasure.mainwindow.order.procedurelist.filter.impl;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

public class StateFilter extends AbstractTreeFilter {

	private ProcedureState state = null;

	public StateFilter(ProcedureState s) {
		// s must not be null, because its name is read here.
		super(s.getName());
		state = s;
	}

	@Override
	public boolean isValid(ProcedureModel m) {		
		return m.getState() == state;
	}

	public ProcedureState getState() {
		return state;
	}
}
