/*
 * Checks the subscription report from end to end. It first creates a product price, a
 * subscribeable type with four deliveries per invoice, and a customer with one active subscription
 * paid by invoice that started a day ago. It then drives the report controller on the Swing event
 * thread and fires the print action once that action becomes enabled. The test passes when the
 * customer's unique name appears in the text of any PDF written since just before printing.
 */
package de.garvirel.pleasure.mainwindow.subscription.report;

import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.pdfsSince;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.startup.listener.FOPInitializer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.impl.SubscribeableModelImpl;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.Test;

/**
 * Auswertung "Abonnemente": nach dem Laden eines Abotyps druckt "Drucken" die Abo-Liste
 * über xsl/subscriptions.xsl als PDF.
 */
public class SubscriptionsReportControllerTest {

	@Test
	public void printsSubscriptionsAsPdf() throws Exception {
		OrderTestSupport.start();
		new FOPInitializer().applicationStarted();
		// The nanoTime suffixes make the names unique, so a record left over from an earlier run
		// cannot match the search at the end.
		PriceModel price = OrderTestSupport.product("Wochenblatt " + System.nanoTime(), 3.2);
		SubscribeableModelImpl subscribeable = new SubscribeableModelImpl();
		subscribeable.setName("Wochenblatt " + System.nanoTime());
		subscribeable.setRessort(OrderTestSupport.ressort());
		subscribeable.setDeliveriesPerInvoice(4);
		assertTrue(subscribeable.save());
		String name = "Leser " + System.nanoTime();
		CustomerModel customer = OrderTestSupport.customer(name);
		// im Kunden-Cache wie nach dem Anlegen im Programm (der Bericht liest den Namen dort)
		ModelHelper.getCustomerCache().put(customer);
		SubscriptionModel subscription = customer.createSubscription();
		subscription.setSubscribeable(subscribeable);
		subscription.setPrice(price);
		subscription.setPerson(customer.getDefaultPerson());
		subscription.setOrderNumber("W-1");
		subscription.setQuantity(1);
		subscription.setActive(true);
		subscription.setPaymentType(PaymentType.INVOICE);
		// 86400000 ms is 24 hours, so the subscription starts one day in the past and already
		// counts as started.
		subscription.setStartDate(new Date(System.currentTimeMillis() - 86400000L));
		assertTrue(subscription.save());

		// wie "Auswertung > Abonnemente": auf dem Event-Thread anlegen
		SwingUtilities.invokeAndWait(SubscriptionsReportController::getInstance);
		SubscriptionsReportController controller = SubscriptionsReportController.getInstance();
		Action print = controller.getPrintAction();
		SwingUtilities.invokeAndWait(() -> {
			controller.show();
			controller.refreshSubscriptions(subscribeable);
		});
		// Printing waits until the print action is enabled, which happens only after the
		// subscriptions of the chosen type have been loaded.
		waitFor(print::isEnabled);
		// The one-second margin widens the window passed to pdfsSince, so a PDF stamped just
		// before this instant is still found.
		long start = System.currentTimeMillis() - 1000;
		SwingUtilities.invokeAndWait(() -> print.actionPerformed(new ActionEvent(controller, 0, "print")));
		assertTrue(waitFor(() -> anyPdfContains(pdfsSince(start), name)));
	}

	/**
	 * Returns true as soon as the extracted text of one PDF contains the given text, and false for
	 * an empty list or when nothing matches. A file that fails to load or parse is skipped. That
	 * lets waitFor keep polling while a PDF is still being written.
	 */
	private static boolean anyPdfContains(List<File> pdfs, String text) {
		for (File pdf : pdfs) {
			try (PDDocument doc = PDDocument.load(pdf)) {
				if (new PDFTextStripper().getText(doc).contains(text)) {
					return true;
				}
			} catch (Exception exc) {
				// noch nicht fertig geschrieben
			}
		}
		return false;
	}
}
