/*
 * Background task for one quick search. It turns on the view's progress spinner, runs the customer
 * or person query on the current thread, handles the result, and turns the spinner off again. Both
 * spinner changes go through the event thread. The result handling matches SearchHelper: an empty
 * result beeps and shows a not-found dialog, otherwise the set goes to the set manager and a
 * single hit is opened in a loader.
 */
package de.garvirel.pleasure.search;

import de.garvirel.pleasure.backend.query.AbstractQueryList;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.PersonLoader;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

public class SearchRunnable implements Runnable {

	private AbstractQueryList queryList;
	/**
	 * May be null; every spinner update is guarded so the task can run without a view.
	 */
	private SingleSearchView view;
	
	public SearchRunnable(AbstractQueryList q, SingleSearchView view) {
		this.queryList = q;
		this.view = view;
	}
	
	public void run() {
		if (this.view != null) {
			// The spinner is touched only on the event thread, because run executes on an executor
			// thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					SearchRunnable.this.view.setProgressVisible(true);
				}
			});
		}
		
		if (this.queryList instanceof CustomerQueryList) {
			// The query runs on this worker thread, so the GUI stays responsive while it works.
			CustomerSet set = ((CustomerQueryList) this.queryList).perform();
			if (set.size() == 0) {
				// The beep is issued straight from the worker thread; only the dialog is deferred.
				Toolkit.getDefaultToolkit().beep();    
				// This dialog is handed to the event thread, since the calling thread is not the
				// event thread when run through the executor.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DialogFactory.showNoCustomerFoundDialog();
					}
				});
			} else {
				SetUtil.getManager().add(set);
				// A single hit is opened directly. For more hits the user picks from the set the
				// manager now holds.
				if (set.size() == 1) {
					new CustomerLoader(set.iterator().next());
				}
			}
		}
		// The checks are independent ifs, not else-if, so a list that were both types would run
		// twice. A list that is neither type runs nothing, and the spinner just turns on and off.
		if (this.queryList instanceof PersonQueryList) {
			PersonSet set = ((PersonQueryList) this.queryList).perform();
			if (set.size() == 0) {
				Toolkit.getDefaultToolkit().beep();    
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DialogFactory.showNoPersonFoundDialog();
					}
				});
			} else {
				SetUtil.getManager().add(set);
				if (set.size() == 1) {
					new PersonLoader(set.iterator().next());
				}
			}
		}
		
		// This is queued after any not-found dialog request, so the spinner stops once the result
		// has been handled. It is skipped if the query throws, leaving the spinner running.
		if (this.view != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					SearchRunnable.this.view.setProgressVisible(false);
				}
			});
		}
		
	}
	
	
	
}
