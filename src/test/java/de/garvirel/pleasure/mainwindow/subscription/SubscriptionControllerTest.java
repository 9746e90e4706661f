/*
 * Drives the subscription editor through its GUI in two tests built on OrderTestSupport. One
 * creates a subscription through the controller's create, the other edits a stored, finished
 * subscription. Each test saves a product price, a subscribable on the support ressort and a
 * customer. It then opens the editor on the event thread, finds it among the main frame's
 * registered editors and fills private fields of its view panel by reflection. Speichern is
 * clicked, the test waits for the window to close, and the customer is loaded anew from
 * persistence so the checks see stored values.
 */
package de.garvirel.pleasure.mainwindow.subscription;

import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.click;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.field;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.waitFor;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.impl.SubscribeableModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.Editor;
import de.garvirel.pleasure.editor.customer.SubscriptionEditor;
import de.garvirel.pleasure.editor.element.SubscribeableComboBox;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJSimpleSelector;

import java.awt.Window;
import java.util.Date;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Abonnement anlegen: im Abo-Reiter "Neu" (SubscriptionController.create) öffnet den
 * SubscriptionEditor; nach Abotyp, Artikel, Auftragsnummer und Startdatum speichert er das Abo
 * mit einem Eintrag in der Historie.
 */
public class SubscriptionControllerTest {

	@Test
	public void createsSubscriptionWithHistory() throws Exception {
		OrderTestSupport.start();
		// Price and subscribable names carry nanoTime, so they differ from call to call.
		PriceModel price = OrderTestSupport.product("Monatsheft " + System.nanoTime(), 9.5);
		SubscribeableModelImpl subscribeable = new SubscribeableModelImpl();
		subscribeable.setName("Monatsheft " + System.nanoTime());
		subscribeable.setRessort(OrderTestSupport.ressort());
		subscribeable.setDeliveriesPerInvoice(12);
		assertTrue(subscribeable.save());
		// The subscribable service is refreshed after the save, before the editor opens.
		ModelHelper.getServices().getSubscribeableService().refresh();
		CustomerModel customer = OrderTestSupport.customer("Abokunde " + System.nanoTime());

		SubscriptionController controller = new SubscriptionController();
		// The controller gets the customer as its model before create is called, both in one
		// event-thread task.
		SwingUtilities.invokeAndWait(() -> {
			controller.setModel(customer);
			controller.create();
		});
		Window frame = window("Abonnement");
		SubscriptionEditor editor = null;
		// If several SubscriptionEditors are registered, the last one in the list is used.
		for (Editor e : Application.getMainFrame().getRegisteredEditors()) {
			if (e instanceof SubscriptionEditor) {
				editor = (SubscriptionEditor) e;
			}
		}
		Object panel = field(editor, "view");
		SwingUtilities.invokeAndWait(() -> {
			// All view fields are set in one event-thread task; reflection errors are rethrown
			// unchecked.
			try {
				((SubscribeableComboBox) field(panel, "subscribableComboBox")).setSelectedModelByID(subscribeable.getID());
				WJSimpleSelector selector = (WJSimpleSelector) field(panel, "_priceSelector");
				// The selector gets both the price object and the price's info string as its text.
				selector.setSelectedObject(price);
				selector.setText(price.getInfoString());
				((JTextField) field(panel, "_orderNoField")).setText("ABO-4711");
				((WJDateField) field(panel, "_startDateField")).setDate(new Date());
			} catch (Exception exc) {
				throw new IllegalStateException(exc);
			}
		});
		click(frame, "Speichern");
		// The save is taken as done once the editor window is no longer showing.
		waitFor(() -> !frame.isShowing());

		// Loading the customer again checks the stored state rather than the objects held by the
		// test.
		CustomerModel loaded = PersistUtil.getInstance().loadCustomer(customer.getID(), false);
		assertEquals(1, loaded.getSubscriptions().size());
		SubscriptionModel subscription = loaded.getSubscriptions().iterator().next();
		assertEquals("ABO-4711", subscription.getOrderNumber());
		assertEquals(subscribeable.getID(), subscription.getSubscribeable().getID());
		assertEquals(price.getID(), subscription.getPrice().getID());
		// Saving a new subscription must write exactly one history entry.
		assertEquals(1, subscription.getHistory().size());
	}

	/**
	 * Ein bestehendes, abgelaufenes Abo mit Rabatt wird bearbeitet (nur die Beschreibung) und
	 * gespeichert: Rabatt und Ablaufdatum bleiben wie gespeichert.
	 */
	@Test
	public void editKeepsDiscountAndFinishedDate() throws Exception {
		OrderTestSupport.start();
		PriceModel price = OrderTestSupport.product("Wochenheft " + System.nanoTime(), 4.5);
		SubscribeableModelImpl subscribeable = new SubscribeableModelImpl();
		subscribeable.setName("Wochenheft " + System.nanoTime());
		subscribeable.setRessort(OrderTestSupport.ressort());
		subscribeable.setDeliveriesPerInvoice(12);
		assertTrue(subscribeable.save());
		ModelHelper.getServices().getSubscribeableService().refresh();
		CustomerModel customer = OrderTestSupport.customer("Abokunde " + System.nanoTime());
		SubscriptionModel subscription = customer.createSubscription();
		subscription.setSubscribeable(subscribeable);
		subscription.setPrice(price);
		subscription.setOrderNumber("ABO-4712");
		subscription.setStartDate(new Date());
		subscription.setDiscount(10);
		subscription.setFinished(true);
		// The current time is cut to whole seconds and one day of 86400000 ms is subtracted; for
		// example, 1700000123456 becomes 1699913723000. Because the expected value has no
		// milliseconds, the exact comparison at the end does not depend on milliseconds being
		// kept.
		Date finished = new Date(System.currentTimeMillis() / 1000 * 1000 - 86400000L);
		subscription.setFinishedDate(finished);
		assertTrue(subscription.save());

		// edit opens the editor on the subscription that is already stored.
		SwingUtilities.invokeAndWait(() -> new SubscriptionController().edit(subscription));
		Window frame = window("Abonnement");
		SubscriptionEditor editor = null;
		for (Editor e : Application.getMainFrame().getRegisteredEditors()) {
			// Only an editor whose model equals this subscription is taken.
			if (e instanceof SubscriptionEditor && subscription.equals(e.getModel())) {
				editor = (SubscriptionEditor) e;
			}
		}
		Object panel = field(editor, "view");
		// Only the description is changed in the form.
		SwingUtilities.invokeAndWait(() -> {
			try {
				((JTextArea) field(panel, "_descriptionField")).setText("Lieferung an die Filiale");
			} catch (Exception exc) {
				throw new IllegalStateException(exc);
			}
		});
		click(frame, "Speichern");
		waitFor(() -> !frame.isShowing());

		CustomerModel loaded = PersistUtil.getInstance().loadCustomer(customer.getID(), false);
		SubscriptionModel saved = loaded.getSubscriptions().iterator().next();
		assertEquals("Lieferung an die Filiale", saved.getDescription());
		// The discount is compared as a double with a tolerance of 0.001, and the finished date to
		// the millisecond.
		assertEquals(10, saved.getDiscount(), 0.001);
		assertEquals(finished.getTime(), saved.getFinishedDate().getTime());
	}
}
