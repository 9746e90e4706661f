/*
 * Edit menu with clipboard and select-all actions, plus two reload actions: one for the customer
 * cache and one for the catalog classifications. Each reload shows the wait cursor on the main
 * frame, then runs the reload on a new thread so the event thread is not blocked. The default
 * cursor is restored when the reload returns.
 */
package de.garvirel.pleasure.mainwindow.menu;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.mainwindow.menu.action.CopyAction;
import de.garvirel.pleasure.mainwindow.menu.action.CutAction;
import de.garvirel.pleasure.mainwindow.menu.action.PasteAction;
import de.garvirel.pleasure.mainwindow.menu.action.SelectAllAction;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;

public class EditMenu extends JMenu
{
	public EditMenu()
	{
		super("Bearbeiten");
		add(new CopyAction());
		add(new CutAction());
		add(new PasteAction());
		add(new SelectAllAction());
		addSeparator();
		add(new ReloadCacheAction());
		add(new ReloadCatalogAction());
	}
	
	private class ReloadCacheAction extends AbstractAction {
		public ReloadCacheAction() {
			super("Kundencache aktualisieren");
		}
		
		public void actionPerformed(ActionEvent e) {
			// The wait cursor is set before the thread starts, so it appears even when the reload
			// finishes quickly.
			Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Thread t = new Thread() {
				public void run() {
					ModelHelper.getCustomerCache().reload();
					// This line runs only after reload returns; an exception from reload ends the
					// thread before the cursor is reset.
					Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			};
			t.start();
		}
	}

	private class ReloadCatalogAction extends AbstractAction {
		public ReloadCatalogAction() {
			super("Klassifizierungen aktualisieren");
		}
		
		public void actionPerformed(ActionEvent e) {
			Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Thread t = new Thread() {
				public void run() {
					// Same pattern as the cache reload, here refreshing the shared catalog tree
					// model.
					CatalogTreeModel.sharedInstance().refresh();
					Application.getMainFrame().getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			};
			t.start();
		}
	}
}
