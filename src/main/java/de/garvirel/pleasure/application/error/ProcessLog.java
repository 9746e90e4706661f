package de.garvirel.pleasure.application.error;

import java.util.ArrayList;
import java.util.List;

import de.garvirel.pleasure.backend.logic.ProcessingException;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.CustomerSetImpl;

/**
 * Sammelt die Meldungen eines Verarbeitungslaufs (Importe, Abo-Lauf, Export-Assistent), damit sie
 * am Ende gemeinsam im {@link ProcessLogViewer} angezeigt werden.
 */
public class ProcessLog {

	/**
	 * Guarded by this; every access goes through a synchronized method.
	 */
	private List<ProcessLogEvent> events = new ArrayList<ProcessLogEvent>();

	public synchronized void add(ProcessLogEvent event) {
		events.add(event);
	}

	/**
	 * Meldet einen Fehler zum Kunden mit der ID customerID (null: ohne Kunde).
	 */
	public void add(Long customerID, String message) {
		// This overload always records at ERROR level. Use add(ProcessLogEvent) for other levels.
		ProcessLogEvent event = new ProcessLogEvent();
		event.setCustomerID(customerID);
		event.setMessage(message);
		event.setLevel(ProcessLogEvent.ERROR);
		// Only the append needs the lock; the event is built before it.
		add(event);
	}

	public void add(CustomerModel customer, String message) {
		add(customer == null ? null : customer.getID(), message);
	}

	public void add(ProcessingException exc) {
		String message = exc.getInfoMessage();
		// An exception without an info message gets a generic text. A null customer records the
		// entry without a customer.
		add(exc.getCustomer(), message == null ? "Fehler bei der Verarbeitung" : message);
	}

	public synchronized int getSize() {
		return events.size();
	}

	/**
	 * Die Meldungen in der Reihenfolge, in der sie gemeldet wurden (eine Kopie).
	 */
	public synchronized List<ProcessLogEvent> elements() {
		// The copy lets a viewer iterate while other threads keep adding.
		return new ArrayList<ProcessLogEvent>(events);
	}

	/**
	 * Ein Kunden-Set mit allen Kunden, zu denen es Meldungen gibt.
	 */
	public synchronized CustomerSet toSet() {
		CustomerSetImpl set = new CustomerSetImpl();
		set.setName("Protokoll");
		List<Long> ids = new ArrayList<Long>();
		for (ProcessLogEvent event : events) {
			ids.add(event.getCustomerID());
		}
		// add() übergeht Events ohne Kunde und doppelte Kunden
		set.add(ids);
		return set;
	}
}
