/*
 * Applies the chosen catalog items as attributes to every member of a customer set or person set,
 * on a background thread. In add mode only the items a customer lacks for the person are created
 * as attributes and collected in one transaction, stored once at the end unless cancelled. In
 * remove mode the attributes are removed from the customer directly inside the loop. The set,
 * listener and items must be set before start, and the controller is told when the run is over,
 * followed by a final status of cancelled or done.
 */
package de.garvirel.pleasure.assistent.attribute;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.backend.util.PersonIterator;

import java.util.Collection;
import java.util.Vector;

public class AttributeUpdateWorker extends Thread
{
	/**
	 * Set through stopWorking from the dialog and read by the loops before each next item, so a
	 * cancel takes effect after the current item.
	 */
	private boolean cancelled = false;
	private ModelSet set;
	private StatusListener statusListener;
	private Collection<CatalogItemModel> catalogItems = null;
	private AttributeUpdateController controller;
	private boolean doAdd;
	private boolean useDefaultPerson;
	
	public AttributeUpdateWorker(AttributeUpdateController controller, boolean doAdd, boolean useDefaultPerson)
	{
		this.controller = controller;
		this.doAdd = doAdd;
		this.useDefaultPerson = useDefaultPerson;
	}
	
	public void setStatusListener(StatusListener statusListener)
	{
		this.statusListener = statusListener;
	}
	
	public void setCatalogItems(Collection<CatalogItemModel> catalogItems)
	{
		this.catalogItems = catalogItems;
	}
	
	public void setSet(ModelSet set)
	{
		this.set = set;
	}
	
	public void stopWorking()
	{
		cancelled = true;
	}
	
	public void run()
	{
		// Any other set type runs neither branch and goes straight to finishing.
		if (set instanceof CustomerSet) {
			processCustomerSet((CustomerSet)set);
		}
		if (set instanceof PersonSet) {
			processPersonSet((PersonSet)set);
		}
		
		controller.workerFinished();
		
		// Resets the progress value before the final text is shown.
		statusListener.setStatus(0);
		if (cancelled) {
			statusListener.setStatus("Abgebrochen");
		} else {
			statusListener.setStatus("Fertig");
		}
		
		set = null;
		statusListener = null;
		catalogItems = null;
		System.runFinalization();
	}
	
	private void processCustomerSet(CustomerSet set)
	{
		CustomerIterator iterator = new CustomerIterator(set);
		iterator.setListener(statusListener);
		Transaction transaction = new Transaction();
		
		while (!cancelled && iterator.hasNext()) {
			
			CustomerModel customer = iterator.next();
			if (customer == null) {
				continue;
			}
			
			PersonModel person = null;
			// Without the option the person stays null, and that null is passed to the check, to
			// the new attribute and to the removal.
			if (useDefaultPerson) {
				person = customer.getDefaultPerson();
			}
			if (doAdd) {
				for (CatalogItemModel cti : getMissingCatalogItems(customer, person)) {
					AttributeModel attModel = customer.createAttribute();
					attModel.setCatalogItem(cti);
					attModel.setPerson(person);
					transaction.add(attModel);
				}
			} else {
				for (CatalogItemModel cti : catalogItems) {
					customer.removeAttributes(person, cti);
				}
			}
		}
		// On cancel nothing collected so far is stored, so an aborted add writes no attributes.
		// Removals already made in the loop are not undone here.
		if (!cancelled) {
			statusListener.setStatusIndeterminate(true);
			statusListener.setStatus("Speichern ...");
			transaction.store();
			statusListener.clearStatus();
		}
	}
	
	private void processPersonSet(PersonSet set)
	{
		PersonIterator iterator = new PersonIterator(set);
		iterator.setListener(statusListener);
		Transaction transaction = new Transaction();
		
		while (!cancelled && iterator.hasNext()) {
			
			PersonModel person = iterator.next();
			if (person == null) {
				continue;
			}
			
			// The new attributes are created on the person's customer but tied to this person.
			CustomerModel customer = person.getCustomer();
			if (doAdd) {
				for (CatalogItemModel cti : getMissingCatalogItems(customer, person)) {
					AttributeModel attModel = customer.createAttribute();
					attModel.setCatalogItem(cti);
					attModel.setPerson(person);
					transaction.add(attModel);
				}
			} else {
				for (CatalogItemModel cti : catalogItems) {
					customer.removeAttributes(person, cti);
				}
			}
		}
		
		if (!cancelled) {
			statusListener.setStatusIndeterminate(true);
			statusListener.setStatus("Speichern ...");
			transaction.store();
			statusListener.clearStatus();
		}
	}
	
	/**
	 * Keeps the order of the chosen items and leaves out those the customer already has for the
	 * person. For items A, B, C where only B exists, it returns A and C.
	 */
	private Collection<CatalogItemModel> getMissingCatalogItems(CustomerModel customer, PersonModel person)
	{
		Vector<CatalogItemModel> attributesToAdd = new Vector<CatalogItemModel>();
		for (CatalogItemModel cti : catalogItems) {
			if (!customer.hasAttribute(person, cti)) {
				attributesToAdd.add(cti);
			}
		}
		return attributesToAdd;
	}
}
