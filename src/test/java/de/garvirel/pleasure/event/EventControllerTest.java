/*
 * Creates an event with a product and a ressort, registers one customer's default person for it,
 * and selects the event in the EventController window. The controller singleton is created on the
 * event thread. The test then polls the registrations table until its single row appears: column 0
 * shows the status and column 4 the customer name. After a status update, the test polls again
 * until the table shows the new status.
 */
package de.garvirel.pleasure.event;

import static org.junit.Assert.assertEquals;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.event.RegistrationStatus;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Im Fenster "Veranstaltungen" zeigt die gewählte Veranstaltung ihre Anmeldungen
 * (EventRegistrationReportModel) mit Status und Kunde; eine Statusänderung wird gespeichert.
 */
public class EventControllerTest {

	@Test
	public void selectedEventListsItsRegistrations() throws Exception {
		OrderTestSupport.start();
		EventModel event = ModelHelper.getServices().getEventService().create();
		// The nanoTime suffix keeps the title unique across runs on the shared database.
		event.setTitle("Yoga " + System.nanoTime());
		event.setGroupName1("Sport");
		event.setGroupName2("Yoga");
		event.setStartDate(new Date());
		event.setProduct(OrderTestSupport.product("Kurs", 80).getProduct());
		event.setRessort(OrderTestSupport.ressort());
		event.save();
		CustomerModel customer = OrderTestSupport.customer("Teilnehmer AG");
		EventRegistrationModel registration = customer.createMemberShip();
		registration.setPerson(customer.getDefaultPerson());
		registration.setEvent(event);
		registration.setStatus(RegistrationStatus.NEW);
		registration.setRegisterDate(new Date());
		registration.save();

		// A one-element array carries the instance out of the lambda, because locals captured by a
		// lambda must be effectively final.
		EventController[] controller = new EventController[1];
		SwingUtilities.invokeAndWait(() -> controller[0] = EventController.getInstance());
		// eventSelected is called from the test thread, and the table is polled rather than read
		// at once, since its rows appear later.
		controller[0].eventSelected(event);
		JTable table = OrderTestSupport.find(OrderTestSupport.window("Veranstaltungen"), JTable.class);
		OrderTestSupport.waitFor(() -> table.getModel().getRowCount() == 1);
		// String.valueOf lets the comparison work whether column 0 holds the enum itself or its
		// text.
		assertEquals(RegistrationStatus.NEW.toString(), String.valueOf(table.getModel().getValueAt(0, 0)));
		assertEquals("Teilnehmer AG", table.getModel().getValueAt(0, 4));
		// Kontextmenü "Bestätigt": ohne Auswahl gilt es für alle Zeilen
		controller[0].updateStatus(RegistrationStatus.CONFIRMED);
		// With the single row present, the change must show up at row 0 once the table reloads.
		OrderTestSupport.waitFor(() -> RegistrationStatus.CONFIRMED.toString().equals(String.valueOf(table.getModel().getValueAt(0, 0))));
	}
}
