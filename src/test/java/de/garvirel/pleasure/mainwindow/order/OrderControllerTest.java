/*
 * Tests around procedures and invoices. One creates an invoice with a position through the menu,
 * the product chooser and the editors. Others cover copying the bank holder on replication, the
 * VAT summary and print model when a position has no VAT rate, price lookup across discount
 * groups, and the banking tab keeping a SEPA mandate when it switches between procedures. The last
 * covers a delete that fails after another copy of the procedure was changed. Setup goes through
 * OrderTestSupport, and UI steps are followed by waiting for windows by title or by polling
 * reloaded data.
 */
package de.garvirel.pleasure.mainwindow.order;

import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.click;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.waitFor;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.misc.MwstSummaryModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.CustomerTools;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.order.procedure.BankingEditTab;
import de.garvirel.pleasure.mainwindow.order.procedure.ProcedureDeleteHelper;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedureXMLModel;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Ablage ▸ Neu ▸ Rechnung legt über den Vorgangs-Editor eine Rechnung an; danach wird über die
 * Produktauswahl und den Positions-Editor eine Position gespeichert.
 */
public class OrderControllerTest {

	@Test
	public void createsInvoiceWithPosition() throws Exception {
		MainFrame main = OrderTestSupport.start();
		// A unique title, so the product search matches only this product.
		String title = "Tisch" + System.nanoTime();
		OrderTestSupport.product(title, 100);
		CustomerModel customer = OrderTestSupport.customer("Kunde");
		SwingUtilities.invokeAndWait(() -> main.setModel(customer));
		main.createProcedure(ProcedureState.INVOICE);

		// Saving the invoice editor is what brings up the product chooser that is waited for next.
		OrderTestSupport.save(window("Rechnung"));
		Window products = window("Bitte wählen Sie ein Produkt");
		JTextField search = waitFor(() -> OrderTestSupport.find(products, JTextField.class));
		SwingUtilities.invokeAndWait(() -> search.setText(title));
		// "Auswählen" is clicked only once it is enabled, since the search result appears after
		// the text is set.
		waitFor(() -> OrderTestSupport.button(products, "Auswählen").isEnabled());
		click(products, "Auswählen");
		OrderTestSupport.save(window("Position"));

		// Polls the customer's first procedure until it has exactly one position.
		ProcedureModel procedure = waitFor(() -> {
			ProcedureModel p = PersistUtil.getInstance().loadCustomer(customer.getID(), false).getProcedures().iterator().next();
			return p.getPositions().size() == 1 ? p : null;
		});
		assertEquals(ProcedureState.INVOICE, procedure.getState());
		assertEquals(OrderTestSupport.ressort().getName(), procedure.getRessort().getName());
		PositionModel position = procedure.getPositions().iterator().next();
		assertEquals(title, position.getName());
		assertEquals(100.0, position.getPrice(), 0.001);
		assertEquals(19.0, position.getMwst().getValue(), 0.001);
	}

	/** Aus einer Auftragsbestätigung mit Lastschrift-Kontoinhaber wird eine Rechnung mit demselben Inhaber. */
	@Test
	public void replicatesCustomerBankHolderIntoInvoice() throws Exception {
		OrderTestSupport.start();
		CustomerModel customer = OrderTestSupport.customer("Lastschrift");
		ProcedureModel confirmation = OrderTestSupport.procedure(customer,
				OrderTestSupport.product("Abo" + System.nanoTime(), 50), ProcedureState.CONFIRM);
		// The IBAN is set alongside the holder, but only the holder is compared after replication.
		confirmation.setCustomerBankIBAN("DE02120300000000202051");
		confirmation.setCustomerBankHolder("Erika Muster");
		assertTrue(confirmation.save());

		// The replicated invoice is checked as returned, without being saved or reloaded.
		ProcedureModel invoice = confirmation.replicate(ProcedureState.INVOICE);
		assertEquals("Erika Muster", invoice.getCustomerBankHolder());
	}

	/** Eine Rechnung mit einer Position ohne MwSt-Satz neben einer mit 19 % ergibt zwei Zeilen der MwSt-Übersicht und lässt sich drucken, auch für eine Person ohne Geschlecht. */
	@Test
	public void summarisesVatOfInvoiceWithPositionWithoutRate() throws Exception {
		OrderTestSupport.start();
		CustomerModel customer = OrderTestSupport.customer("Porto");
		ProcedureModel procedure = OrderTestSupport.procedure(customer,
				OrderTestSupport.product("Buch" + System.nanoTime(), 20), ProcedureState.INVOICE);
		// A postage position with no VAT rate set, saved next to the product's position.
		PositionModel postage = procedure.createPosition();
		postage.setName("Porto");
		postage.setQuantity(1);
		postage.setPrice(5);
		postage.setHomePrice(5);
		postage.setNetto(true);
		assertTrue(postage.save());

		// A reloaded procedure, so the calculator sees both positions as stored.
		ProcedureModel loaded = PersistUtil.getInstance().loadCustomer(customer.getID(), false).getProcedures().iterator().next();
		ProcedureCalculator calculator = new ProcedureCalculator();
		calculator.setModel(loaded);
		// Two rates, the product's and none, give two summary entries; the entry without a rate
		// comes first, with a null mwst.
		assertEquals(2, calculator.getAllMwsts().size());
		List<MwstSummaryModel> summary = calculator.getMwstSummaryList();
		assertEquals(2, summary.size());
		assertNull(summary.get(0).getMwst());
		// der Druck derselben Rechnung führt den Satz ohne MwSt mit 0 %, auch für eine Person ohne Geschlecht
		loaded.getPerson().setSex(null);
		// The print model is built after the person's sex is cleared. Its root must have a vat
		// element whose rate has a percentage of "0".
		assertEquals("0", new ProcedureXMLModel(loaded).getRoot().element("vat").element("rate").attributeValue("percentage"));
	}

	@Test
	public void customerOfADiscountGroupGetsNoOtherGroupsPrice() throws Exception {
		OrderTestSupport.start();
		PriceModel normal = OrderTestSupport.product("Stuhl" + System.nanoTime(), 100);
		// Two discount groups. The second price of 60 belongs only to "Händler", while the
		// customer is in "Schulen".
		DiscountGroupModel school = ModelHelper.getServices().getDiscountGroupService().create();
		school.setName("Schulen");
		assertTrue(school.save());
		DiscountGroupModel dealer = ModelHelper.getServices().getDiscountGroupService().create();
		dealer.setName("Händler");
		assertTrue(dealer.save());
		ProductService ps = ModelHelper.getServices().getProductService();
		PriceModel dealerPrice = ps.createPrice();
		dealerPrice.setProduct(normal.getProduct());
		dealerPrice.setPrice(60);
		dealerPrice.setHomeCurrencyPrice(60);
		dealerPrice.setAccount(normal.getAccount());
		dealerPrice.setNetto(true);
		dealerPrice.setUnit(normal.getUnit());
		dealerPrice.getDiscountGroups().add(dealer);
		assertTrue(dealerPrice.save());
		// The dealer price is also added to the product's in-memory price set, so lookupPrices can
		// see it.
		normal.getProduct().getPrices().add(dealerPrice);
		CustomerModel customer = OrderTestSupport.customer("Schule");
		customer.getDiscountGroups().add(school);
		assertTrue(customer.save());

		// die Produktauswahl hebt für den Kunden der Gruppe "Schulen" nur den Preis ohne Rabattgruppe hervor
		assertEquals(Collections.singletonList(normal), new ArrayList<>(ps.lookupPrices(normal.getProduct(), customer)));
	}

	@Test
	public void loadingASecondOrderKeepsItsSepaMandate() throws Exception {
		OrderTestSupport.start();
		CustomerModel customer = OrderTestSupport.customer("SEPA Kunde");
		// Neither procedure is saved; they exist only for the banking tab.
		ProcedureModel first = customer.createProcedure(ProcedureState.INVOICE);
		first.setPaymentType(PaymentType.INVOICE);
		ProcedureModel second = customer.createProcedure(ProcedureState.INVOICE);
		second.setPaymentType(PaymentType.DIRECTDEBIT);
		second.setSepaMandateType(4);
		second.setSepaMandateID("MANDAT-7");
		Date signed = new GregorianCalendar(2024, Calendar.MARCH, 1).getTime();
		second.setSepaMandateDate(signed);

		// derselbe Bank-Reiter lädt erst den einen, dann den anderen Vorgang
		SwingUtilities.invokeAndWait(() -> {
			BankingEditTab tab = new BankingEditTab();
			tab.modelToInterface(first);
			tab.modelToInterface(second);
			tab.interfaceToModel(second);
		});
		assertEquals("MANDAT-7", second.getSepaMandateID());
		assertEquals(signed, second.getSepaMandateDate());
	}

	/** Scheitert das Löschen, weil ein anderer Benutzer den Vorgang inzwischen geändert hat, bleibt er in seiner Stapelhistorie. */
	@Test
	public void failedDeleteKeepsProcedureInBatchHistory() throws Exception {
		OrderTestSupport.start();
		CustomerModel customer = OrderTestSupport.customer("Stapel");
		ProcedureModel procedure = OrderTestSupport.procedure(customer,
				OrderTestSupport.product("Lampe" + System.nanoTime(), 30), ProcedureState.INVOICE);
		BatchHistoryModel batch = ModelHelper.getServices().getBatchHistoryService().create();
		batch.setDescription("Rechnungslauf");
		// The procedure is put into a saved batch history before the delete is attempted.
		batch.getProcedures().add(procedure);
		assertTrue(batch.save());
		// A separately loaded copy of the same procedure is changed and saved, so the procedure
		// held in memory is out of date.
		ProcedureModel other = PersistUtil.getInstance().loadCustomer(customer.getID(), false).getProcedures().iterator().next();
		other.setDescription("geändert");
		assertTrue(other.save());

		// invokeLater, because the helper opens a confirmation dialog. After "Löschen" is
		// confirmed, a "Datenbankfehler" window must appear and the batch history must still list
		// the procedure.
		SwingUtilities.invokeLater(() -> new ProcedureDeleteHelper(procedure));
		click(window("Löschen"), "Löschen");
		window("Datenbankfehler");
		waitFor(() -> !new CustomerTools().getBatchHistory(procedure).isEmpty());
	}
}
