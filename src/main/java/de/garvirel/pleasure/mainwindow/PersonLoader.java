/*
 * Loads the customer that a person belongs to and makes it the main window's current customer.
 * Either constructor starts the work at once. The first looks up the customer ID in the person
 * cache and does nothing if the person is not cached; the second takes both IDs as given. Loads
 * run on one shared single-thread executor, so requests are handled one at a time in order. The
 * main frame shows a wait cursor until each load ends.
 */
package de.garvirel.pleasure.mainwindow;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.LockedCustomerConfirmDialog;

import java.awt.Cursor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PersonLoader {

	/**
	 * Shared by all instances, so two loads never run at the same time.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	private static final Cursor waitingCursor = new Cursor(Cursor.WAIT_CURSOR);
	
	private Long customerID;
	private Long personID;
	
	public PersonLoader(Long personID) {
		MiniPersonModel model = ModelHelper.getPersonCache().get(personID);
		if (model != null) {
			this.customerID = model.getCustomerID();
			this.personID = model.getID();
			start();
		}
	}
	
	public PersonLoader(Long customerID, Long personID) {
		this.customerID = customerID;
		this.personID = personID;
		start();
	}
	
	/**
	 * Requires a non-null person ID. An inactive customer is loaded only if the user confirms with
	 * OK_OPTION in the locked-customer dialog. A customer missing from the cache is loaded without
	 * asking.
	 */
	private void start() {
		if (personID != null) {
			MiniCustomerModel customer = ModelHelper.getCustomerCache().get(customerID);
			if (customer != null) {
				if (customer.isActive()) {
					executor.execute(new PersonLoaderRunner());
				} else {
					ConfirmDialog dialog = new LockedCustomerConfirmDialog();
					dialog.show();
					if (dialog.getOption() == ConfirmDialog.OK_OPTION) {
						executor.execute(new PersonLoaderRunner());
					}
				}
			} else {
				// kunde ist leider auch nicht vorhanden
				// dann laden wir ihn halt
				executor.execute(new PersonLoaderRunner());
			}
		}
	}
	
	private class PersonLoaderRunner implements Runnable {
		
		public void run() {
			Application.getMainFrame().getFrame().toFront();
			Application.getMainFrame().getFrame().setCursor(waitingCursor);
			boolean archiveFilter = Application.getMainFrame().archiveFilterActive();
			
			// The archive filter setting is read from the main frame and passed to the load; a
			// null result means the customer could not be loaded.
			CustomerModel m = PersistUtil.getInstance().loadCustomer(customerID, archiveFilter, personID);
			if (m == null) {
				Application.getMainFrame().getFrame().setCursor(defaultCursor);
				DialogFactory.showUnableToLoadCustomerDialog(customerID);
			} else {
				// The model is marked filtered before setModel, which keeps the current customer
				// if an editor still has saveable changes. The cursor is reset in either case.
				m.setFiltered(true);
				Application.getMainFrame().setModel(m);
				Application.getMainFrame().getFrame().setCursor(defaultCursor);
			}
		}
	}
}
