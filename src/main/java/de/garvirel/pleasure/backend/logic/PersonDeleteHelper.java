/*
 * Deletes a person after each kind of related data has either been deleted or merely unlinked from
 * it. Callers set the delete flags first and then call runDelete. runDelete walks the categories
 * in a fixed order and reports a German message plus a percentage to the listener. Contacts,
 * procedures, subscription deliveries and newsletter history are only ever unlinked. The person is
 * deleted last, audited, and the current models are reloaded.
 */
package de.garvirel.pleasure.backend.logic;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.mainwindow.CurrentModelReloader;

public class PersonDeleteHelper {
	
	/**
	 * Only stores the person; nothing is changed until runDelete is called.
	 */
	public PersonDeleteHelper(PersonModel person) {
		this.person = person;
	}
	
	/**
	 * Each setter chooses, for one category in runDelete, between deleting the records (true) and
	 * keeping them but dropping their link to the person (false).
	 */
	public void setDeleteToDos(boolean deleteToDos) {
		this.deleteToDos = deleteToDos;
	}
	
	public void setDeleteSubscriptions(boolean deleteSubscriptions) {
		this.deleteSubscriptions = deleteSubscriptions;
	}
	
	public void setDeleteCommunication(boolean deleteCommunication) {
		this.deleteCommunication = deleteCommunication;
	}
	
	public void setDeleteAttributes(boolean deleteAttributes) {
		this.deleteAttributes = deleteAttributes;
	}
	
	public void setDeleteNotes(boolean deleteNotes) {
		this.deleteNotes = deleteNotes;
	}
	
	public void setDeleteAddresses(boolean deleteAddresses) {
		this.deleteAddresses = deleteAddresses;
	}
	
	public void setDeleteNewsletter(boolean deleteNewsletter) {
		this.deleteNewsletter = deleteNewsletter;
	}
	
	/**
	 * The listener is used immediately and for every step, so it must be non-null. Percentages
	 * rise from 10 to 95, with subscriptions and newsletter both reported at 60.
	 */
	public void runDelete(StatusListener listener) {
		
		// (1) Communication
		
		listener.setStatus("Kommunikationsadressen/nummern bearbeiten ...");
		listener.setStatus(10);		
		if (deleteCommunication) {
			person.deleteCommunications();
		} else {
			// Keeps the communications but removes their reference to the person.
			person.unreferenceCommunications();
		}
		
		// (2) Addresses
		
		listener.setStatus("Adressen bearbeiten ...");
		listener.setStatus(20);
		if (deleteAddresses) {
			person.deleteAddresses();
		} else {
			person.unreferenceAddresses();
		}
		
		// (3) Classifications
		
		listener.setStatus("Klassifizierungen bearbeiten");
		listener.setStatus(30);
		if (deleteAttributes) {
			person.deleteAttributes();
		} else {
			person.unreferenceAttributes();
		}
		
		// (4) Notes
		
		listener.setStatus("Notizen bearbeiten");
		listener.setStatus(40);
		if (deleteNotes) {
			person.deleteNotes();
		} else {
			// Notes and subscriptions are unlinked through a bulk update query rather than a
			// method on the person.
			PersistUtil.getInstance().executeUpdate(
					PersistQuery.unreferenceNotes(person));
		}
		
		// (5) ToDos
		
		listener.setStatus("Aufgaben bearbeiten");
		listener.setStatus(50);
		if (deleteToDos) {
			person.deleteToDos();
		} else {
			person.unreferenceToDos();
		}
		
		// (6) Subscriptions
		
		listener.setStatus("Abonnemente bearbeiten");
		listener.setStatus(60);
		if (deleteSubscriptions) {
			person.deleteSubscriptions();
		} else {
			PersistUtil.getInstance().executeUpdate(
					PersistQuery.unreferenceSubscriptions(person));
		}
		// Subscription deliveries are unlinked whichever way the subscription flag is set.
		PersistUtil.getInstance().executeUpdate(
				PersistQuery.unreferenceSubscriptionDelivery(person));
				
		// (7) Newsletter
		
		listener.setStatus("Newsletter bearbeiten");
		listener.setStatus(60);
		if (deleteNewsletter) {
			person.deleteNewsletter();
		} else {
			person.unreferenceNewsletter();
		}
		// Newsletter history is likewise always unlinked, independent of the newsletter flag.
		PersistUtil.getInstance().executeUpdate(
				PersistQuery.unreferenceNewsletterHistory(person));
	
		// (8) Contacts + Procedure

		listener.setStatus("Kontakte bearbeiten");
		listener.setStatus(70);
		// Contacts and procedures have no delete flag; they are always kept and only unlinked.
		PersistUtil.getInstance().executeUpdate(
				PersistQuery.unreferenceContacts(person));
		
		listener.setStatus("Vorgänge bearbeiten");
		listener.setStatus(80);
		PersistUtil.getInstance().executeUpdate(
				PersistQuery.unreferenceProcedures(person));
		
		// (9) Delete the person (all relations are gone)
		
		listener.setStatus("Person löschen");
		listener.setStatus(95);
		person.delete();
		// The audit entry is written only after delete() returns, using the same model object.
		Audit.deleted(person);
		
		// (10) Reload models
		
		new CurrentModelReloader();
	}
	
	private PersonModel person = null;
	/**
	 * All flags default to false, so calling runDelete without any setter keeps every related
	 * record and only unlinks it.
	 */
	private boolean deleteCommunication = false;
	private boolean deleteAttributes = false;
	private boolean deleteNotes = false;
	private boolean deleteSubscriptions = false;
	private boolean deleteToDos = false;
	private boolean deleteAddresses = false;
	private boolean deleteNewsletter = false;
}
