/*
 * Builds the search menu: an extended-search entry followed by actions that re-run recent customer
 * or person queries. The add method appends one action per query and drops the oldest so at most
 * maxItems remain. The menu contents are rebuilt from that list each time the menu opens, so
 * history added in between shows up on the next opening.
 */
package de.garvirel.pleasure.search;

import de.garvirel.pleasure.backend.query.AbstractQueryList;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.search.extended.ExtendedSearch;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class SearchMenu {
	
	private JMenu menu = new JMenu("Suche");
	
	/**
	 * Upper bound on history entries kept in actions.
	 */
	private int maxItems = 15;
	
	/**
	 * Ordered oldest first. New entries go to the end, and trimming removes from the front.
	 */
	private List<Action> actions = new LinkedList<Action>();
	
	protected SearchMenu() {
		// Gives the menu content before it is first opened. The listener below replaces this on
		// every selection.
		this.menu.add(new ExtendedSearch.ShowAction());
		this.menu.addMenuListener(new MenuListener() {

			public void menuCanceled(MenuEvent e) {}

			public void menuDeselected(MenuEvent e) {}

			// Rebuilding on every open keeps the shown items in step with actions without updating
			// the menu each time add runs.
			public void menuSelected(MenuEvent e) {
				menu.removeAll();
				menu.add(new ExtendedSearch.ShowAction());
				menu.addSeparator();
				for (Action action : actions) {
					menu.add(action);
				}
			}
			
		});
	}
	
	protected JComponent getMenu() {
		return this.menu;
	}
	
	/**
	 * A query of any other type adds nothing, though the trim below still runs.
	 */
	protected void add(AbstractQueryList query) {
		
		if (query instanceof CustomerQueryList) {
			Action action = new CustomerSearchAction((CustomerQueryList) query);
			this.actions.add(action);
		}
		if (query instanceof PersonQueryList) {
			Action action = new PersonSearchAction((PersonQueryList) query);
			this.actions.add(action);
		}
		
		// Example: with 15 entries, adding a sixteenth makes size 16, so the oldest (index 0) is
		// removed and 15 remain.
		while(this.actions.size() > this.maxItems) {
			this.actions.remove(this.actions.get(0));
		}
		
	}
	
	
	
	
	
	
	private class CustomerSearchAction extends AbstractAction {
		
		private CustomerQueryList query;
		
		/**
		 * The menu label is the query's name, so two queries with equal names show as identical
		 * items.
		 */
		public CustomerSearchAction(CustomerQueryList q) {
			this.query = q;
			this.putValue(Action.NAME, q.getName());
		}
		
		/**
		 * Each click re-runs the stored query and adds the fresh set to the manager. Unlike a new
		 * search, an empty result gives no beep or dialog and no single-hit loader.
		 */
		public void actionPerformed(ActionEvent e) {
			CustomerSet b = this.query.perform();
			SetUtil.getManager().add(b);
		}
	}
	
	private class PersonSearchAction extends AbstractAction {
		
		private PersonQueryList query;
		
		public PersonSearchAction(PersonQueryList q) {
			this.query = q;
			this.putValue(Action.NAME, q.getName());
		}
		
		public void actionPerformed(ActionEvent e) {
			PersonSet b = this.query.perform();
			SetUtil.getManager().add(b);
		}
	}
	

	
	

}
