/*
 * Applies one chosen clipboard import action and then shows the resulting customer in the main
 * window. A merge hands an existing customer and the import data to CustomerUpdater; any other
 * action type lets CustomerCreator build a new customer. The class runs as a Runnable on the
 * controller's executor, and its customer and person fields hold the outcome of the last run.
 */
package de.garvirel.pleasure.plugin.impl.bsbb.webimport;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.impl.CustomerUpdater;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class ImportRunner implements Runnable {
	private final Log log = LogFactory.getLog(getClass());
	private WebImportModel importModel;
	private ImportActionModel actionModel;
	private CustomerModel customer;
	private PersonModel person;

	public ImportRunner(ImportActionModel action, WebImportModel importModel) {
		this.importModel = importModel;
		this.actionModel = action;
	}

	@Override
	public void run() {
		log.info("ImportAction.TYPE " + actionModel.getType());

		MainFrame mainFrame = Application.getMainFrame();
		// A merge updates the customer picked in the action; every other type creates a new
		// customer from the import data.
		if (actionModel.getType() == ImportActionModel.TYPE_MERGE) {
			// kunde updaten
			Long customerID = actionModel.getMiniCustomer().getID();
			// The full customer is loaded by the ID of the mini customer picked in the action
			// before the updater changes it.
			customer = ModelHelper.getCustomer(customerID);
			// kundendaten (stark) updaten
			CustomerUpdater updater = new CustomerUpdater(customer, importModel);
			person = updater.getPerson();
		} else {
			// kunde neu anlegen
			CustomerCreator creator = new CustomerCreator(importModel);
			customer = creator.getCustomer();
			person = creator.getPerson();
		}
		// customer must be non-null on both branches, because its name and ID are read here. The
		// customer is then fetched again by that ID for display instead of reusing the object just
		// changed.
		log.info("working with customer " + customer.getName() + " ( "
				+ customer.getID() + " )");
		// das bearbeitete model anzeigen
		mainFrame.setModel(ModelHelper.getCustomer(customer.getID()));
	}
}
