/*
 * Supplies the actions a search frame wires into its buttons, toolbars and menu, and removes query
 * items on the frame's behalf.
 */
package de.garvirel.pleasure.search.extended;

import de.garvirel.pleasure.backend.query.Operator;

import javax.swing.Action;

public interface SearchFrameController {

	public Action getAddAction(Operator op);

	public void removeItem(ExtendedItemController item);

	public Action getPerformSearchAction();

	public Action[] getToolbarActions();
	
	public Action getCloseAction();
	
}
