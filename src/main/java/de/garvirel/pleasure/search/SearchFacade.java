/*
 * Declares the search entry points: a search view, the same view as a status listener, a menu, and
 * recording of queries into history.
 */
package de.garvirel.pleasure.search;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.backend.query.AbstractQueryList;

import javax.swing.JComponent;

public interface SearchFacade {

	public JComponent getSingleSearchView();

	public StatusListener getStatusView();

	public JComponent getMenu();

	public void addToSearchHistory(AbstractQueryList q);

}
