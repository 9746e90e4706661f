/*
 * Deletes customers through the two delete views of the administration, by filling their fields
 * and clicking their buttons, and then proves with count queries that no row of the customer's
 * dependent data or relations is left. The customer helper builds each test customer with one row
 * of every kind that assertGone counts. The third test makes a delete fail through a gift
 * subscription from another customer, and checks that the customer's receipt and its link in a
 * batch history run survive.
 */
package de.garvirel.pleasure.administration;

import static de.garvirel.pleasure.administration.AdminTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.administration.component.sub.CustomerDeleteComponent;
import de.garvirel.pleasure.administration.component.sub.CustomerDeleteHelper;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.administration.component.sub.SetDeleteComponent;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.impl.SubscribeableModelImpl;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Administration ▸ Löschen ▸ "Kunde löschen" (Kunden-Nr. suchen, löschen) und "Mehrere
 * löschen" (Set wählen, suchen, löschen): die Kunden und ihre Personen, Adressen, Kommunikation,
 * Notizen, Kontakte, Vorgänge mit Positionen, Abos, Aufgaben und Beziehungen sind aus der
 * Datenbank verschwunden.
 */
public class CustomerDeleteTest {

	@Test
	public void customerAndContactsAreDeleted() throws Exception {
		OrderTestSupport.start();
		// The customer helper saves every dependent record that assertGone later counts.
		Long id = customer("Löschkunde").getID();
		// eine Beziehung, die ein anderer Kunde auf den gelöschten Kunden hat
		OrderTestSupport.customer("Partner").addRelation(id);

		CustomerDeleteComponent component = new CustomerDeleteComponent();
		component.init();
		// Buttons are taken in component order: index 0 searches and index 1 deletes.
		List<JButton> buttons = MainWindowTestSupport.find(component.getView(), JButton.class);
		SwingUtilities.invokeAndWait(() -> {
			// The customer's ID is typed into the first text field before the search click, both
			// on the event thread.
			MainWindowTestSupport.find(component.getView(), JTextField.class).get(0).setText(id.toString());
			buttons.get(0).doClick();
		});
		// The delete button only becomes enabled once the search has found the customer.
		waitFor(buttons.get(1)::isEnabled);
		SwingUtilities.invokeAndWait(() -> buttons.get(1).doClick());
		waitFor(() -> labelShown(component.getView(), "Kunde wurde erfolgreich gelöscht!"));

		assertGone(id);
	}

	@Test
	public void setDeleteRemovesAllCustomersOfTheSet() throws Exception {
		OrderTestSupport.start();
		CustomerModel a = customer("Setkunde A");
		Long b = customer("Setkunde B").getID();
		// A relation between the two members of the set, so assertGone checks relations on both
		// ends of a deleted pair.
		a.addRelation(b);
		CustomerSet set = SetUtil.createCustomerSet("Löschset " + System.nanoTime());
		set.add(Arrays.asList(a.getID(), b));
		set.setTemporary(true); // nicht in modelset speichern
		SwingUtilities.invokeAndWait(() -> SetUtil.getManager().add(set));

		SetDeleteComponent component = new SetDeleteComponent();
		// Suchen, Löschen, Abbrechen (ohne den Pfeil der Set-Auswahl)
		List<JButton> buttons = MainWindowTestSupport.find(component.getView(), JButton.class).stream()
				.filter(button -> button.getAction() != null).collect(Collectors.toList());
		SwingUtilities.invokeAndWait(() -> {
			// init, set selection and search click run in one event-thread task, so the search
			// sees the selected set.
			component.init();
			MainWindowTestSupport.find(component.getView(), JComboBox.class).get(0).setSelectedItem(set);
			buttons.get(0).doClick();
		});
		waitFor(buttons.get(1)::isEnabled);
		SwingUtilities.invokeAndWait(() -> buttons.get(1).doClick());
		// The component reports completion with the label text checked here.
		waitFor(() -> labelShown(component.getView(), "Fertig"));

		assertGone(a.getID());
		assertGone(b);
	}

	@Test
	public void failedDeleteKeepsReceiptsAndRunLinks() throws Exception {
		OrderTestSupport.start();
		CustomerModel customer = OrderTestSupport.customer("Beschenkter");
		// A receipt with one entry on the customer's debitor account, which the failed delete must
		// leave in place.
		ReceiptModel receipt = new Accountant().createReceipt(OrderTestSupport.ressort());
		receipt.createEntry().setAccount(customer.getDebiNo());
		assertTrue(receipt.save());
		ContactModel letter = customer.createContact();
		letter.setType("letter");
		letter.setDate(new Date());
		// A batch history run that lists the letter among its contacts; letter and run are stored
		// in one transaction.
		BatchHistoryModel run = ModelHelper.getServices().getBatchHistoryService().create();
		run.getContacts().add(letter);
		Transaction transaction = new Transaction();
		transaction.add(letter);
		transaction.add(run);
		assertTrue(transaction.store());
		// das Abo eines anderen Kunden wird an diesen Kunden geliefert: das Löschen scheitert
		CustomerModel donor = OrderTestSupport.customer("Schenker");
		SubscribeableModelImpl subscribeable = new SubscribeableModelImpl();
		subscribeable.setName("Geschenkabo");
		subscribeable.setRessort(OrderTestSupport.ressort());
		assertTrue(subscribeable.save());
		SubscriptionModel gift = donor.createSubscription();
		gift.setSubscribeable(subscribeable);
		gift.setPerson(donor.getDefaultPerson());
		gift.setExternalDeliveryCustomer(customer);
		assertTrue(gift.save());

		PersistUtil util = PersistUtil.getInstance();
		// delete reports failure with false.
		assertFalse(CustomerDeleteHelper.delete(util.loadCustomer(customer.getID(), false)));

		// Both counts must still be 1: the receipt row and the join between the run and the
		// letter.
		assertEquals(1L, util.query("select count(*) from ReceiptModelImpl where ID = " + receipt.getID()).get(0));
		assertEquals(1L, util.query("select count(*) from BatchHistoryModelImpl b join b.contacts c where c.ID = "
				+ letter.getID()).get(0));
	}

	/** Kunde mit Person, Adresse, E-Mail, Notiz, Kontakt, Auftrag mit Position, Abo und Aufgabe. */
	private static CustomerModel customer(String name) throws Exception {
		PriceModel price = OrderTestSupport.product(name, 10);
		CustomerModel customer = OrderTestSupport.customer(name);
		// A confirmed order with one position, which assertGone counts through
		// procedure.customerID.
		OrderTestSupport.procedure(customer, price, ProcedureState.CONFIRM);
		NoteModel note = customer.createNote();
		note.setPerson(customer.getDefaultPerson());
		note.setDate(new Date());
		assertTrue(note.save());
		ContactModel contact = customer.createContact();
		contact.setPerson(customer.getDefaultPerson());
		contact.setType(ContactModel.EMAIL);
		contact.setDate(new Date());
		assertTrue(contact.save());
		ToDoModel todo = customer.createToDo();
		todo.setPerson(customer.getDefaultPerson());
		assertTrue(todo.save());
		SubscribeableModelImpl subscribeable = new SubscribeableModelImpl();
		subscribeable.setName(name);
		subscribeable.setRessort(OrderTestSupport.ressort());
		assertTrue(subscribeable.save());
		SubscriptionModel subscription = customer.createSubscription();
		subscription.setSubscribeable(subscribeable);
		subscription.setPerson(customer.getDefaultPerson());
		assertTrue(subscription.save());
		return customer;
	}

	/**
	 * Loading the customer must give null; each entity type is then counted by customer ID, with
	 * the type name as the failure message so the table that still has rows is named. Positions
	 * are counted through their procedure, and relations on either side.
	 */
	private static void assertGone(Long id) {
		PersistUtil util = PersistUtil.getInstance();
		assertNull(util.loadCustomer(id, false));
		for (String type : new String[] { "PersonModelImpl", "AddressModelImpl", "CommunicationModelImpl",
				"NoteModelImpl", "ContactModelImpl", "ProcedureModelImpl", "SubscriptionModelImpl", "ToDoModelImpl" }) {
			assertEquals(type, 0L, util.query("select count(*) from " + type + " where customer.ID = " + id).get(0));
		}
		assertEquals(0L, util.query("select count(*) from PositionModelImpl where procedure.customerID = " + id).get(0));
		assertEquals(0L, util.query("select count(*) from RelationModel where sourceCustomerID = " + id
				+ " or destinationCustomerID = " + id).get(0));
	}

	/**
	 * Returns Boolean so it can serve directly as a waitFor condition.
	 */
	private static Boolean labelShown(JComponent view, String text) {
		for (JLabel label : MainWindowTestSupport.find(view, JLabel.class)) {
			if (text.equals(label.getText())) {
				return true;
			}
		}
		return false;
	}
}
