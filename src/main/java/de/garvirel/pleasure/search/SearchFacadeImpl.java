/*
 * Wires the quick-search view to a menu of recent searches. Pressing Enter in the view runs the
 * inner action. It builds a query from the view, runs it on a background thread through a
 * SearchRunnable that reports progress back to the same view, and records the query in the menu's
 * history. Instances come only from the shared accessor in Search.
 */
package de.garvirel.pleasure.search;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.backend.query.AbstractQueryList;
import de.garvirel.pleasure.backend.query.CustomerQueryList;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class SearchFacadeImpl implements SearchFacade
{
	/**
	 * One view object serves both as the search component and as the status listener, so status
	 * calls drive the same spinner that searches use.
	 */
	private SingleSearchView view = new SingleSearchView(new SingleSearchAction());
	
	private SearchMenu menu = new SearchMenu();
	
	protected SearchFacadeImpl() {}
	

	public JComponent getSingleSearchView() {
		return this.view;
	}
	
	public StatusListener getStatusView() {
		return this.view;
	}
	
	public JComponent getMenu() {
		return this.menu.getMenu();
	}
	
	/**
	 * Only customer queries reach the history menu; person queries are silently not recorded.
	 */
	public void addToSearchHistory(AbstractQueryList q) {
		if (q instanceof CustomerQueryList) {
			this.menu.add(q);
		}
		
	}
	
	
	/**
	 * start a single search (if there is text at single search view)
	 *
	 */
	private class SingleSearchAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e) 
		{
			AbstractQueryList q = view.getQuery();
			if (q == null) {
				Toolkit.getDefaultToolkit().beep();    
				return;
			}
			// A fresh single-thread executor is used for each search. Calling shutdown right away
			// still lets the submitted task finish, after which the thread ends.
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(new SearchRunnable(q, view));	
			executor.shutdown();
			// The query is recorded before the background search completes, so it appears in
			// history even if it finds nothing.
			addToSearchHistory(q);
		}
	}
}
