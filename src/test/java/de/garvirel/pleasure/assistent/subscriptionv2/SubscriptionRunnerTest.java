/*
 * Runs the subscription run directly and through its wizard against the test database.
 * subscriber() must come first in every test. It starts the database, redirects user.home, sets
 * the application user and builds a chain from corporation, sequence, ressort and procedure style
 * through tax, accounts, unit, product and price to a subscribeable with one actively subscribed
 * customer. It leaves the product, the subscribeable and the customer in fields. The tests then
 * configure a saved run, execute SubscriptionRunner and check the PDFs in the destination folder
 * and the stored procedures, or drive the wizard and count stored runs.
 */
package de.garvirel.pleasure.assistent.subscriptionv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.startup.listener.FOPInitializer;
import de.garvirel.pleasure.assistent.subscriptionv2.dialog.DialogController;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.ProcedureStyleGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.SubscriptionRunModel;
import de.garvirel.pleasure.backend.model.global.impl.AccountModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.CorporationModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.MwstModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.PriceModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.ProductGroupModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.ProductModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.RessortModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.SequenceModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.StyleModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.SubscribeableModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.UnitModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.UserModelImpl;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.model.misc.UnitGroup;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.element.SubscribeableComboBox;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Abolauf wie ihn der Assistent startet: SubscriptionRunner über die Abonnenten eines
 * Abotyps erzeugt Lieferscheine und Rechnungen als PDF und speichert die Vorgänge.
 */
public class SubscriptionRunnerTest {

	/**
	 * Same idea as a bare FO page: the normalized text of the whole input is one block on an A4
	 * page, so each typeset procedure yields a non-empty PDF.
	 */
	private static final String XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\""
			+ " xmlns:fo=\"http://www.w3.org/1999/XSL/Format\"><xsl:template match=\"/\"><fo:root><fo:layout-master-set>"
			+ "<fo:simple-page-master master-name=\"A4\" page-height=\"29.7cm\" page-width=\"21cm\"><fo:region-body/>"
			+ "</fo:simple-page-master></fo:layout-master-set><fo:page-sequence master-reference=\"A4\">"
			+ "<fo:flow flow-name=\"xsl-region-body\"><fo:block><xsl:value-of select=\"normalize-space(.)\"/></fo:block>"
			+ "</fo:flow></fo:page-sequence></fo:root></xsl:template></xsl:stylesheet>";

	/**
	 * These fields are set by subscriber() and read by the tests; they stay null until it has run.
	 */
	private ProductModelImpl product;
	private SubscribeableModelImpl subscribeable;
	private CustomerModel customer;

	/** Abotyp mit Ressort, Stil, Produkt und Preis und ein Abonnent mit aktivem Abo. */
	private void subscriber() throws Exception {
		DatabaseTestSupport.start();
		// PDF output goes below a fresh temp directory used as user.home.
		System.setProperty("user.home", Files.createTempDirectory("abolauf").toString());
		new FOPInitializer().applicationStarted();
		UserModelImpl user = new UserModelImpl();
		user.setLoginName("abolauf");
		user.setFullName("Abo Lauf");
		user.setEmail1("abo@verlag.example");
		// The run needs an application user, so one is set with a login name, a full name and an
		// e-mail address.
		Application.setUser(user);

		CorporationModelImpl corporation = new CorporationModelImpl();
		corporation.setName("Verlag Muster GmbH");
		corporation.setCountry(ModelHelper.getServices().getCountryService().getByISOCode("DE"));
		assertTrue(corporation.save());
		SequenceModelImpl sequence = new SequenceModelImpl();
		// The nanoTime suffix keeps the sequence name distinct on each run.
		sequence.setName("Abo" + System.nanoTime());
		sequence.setNumberFormat("00000");
		assertTrue(sequence.save());
		RessortModelImpl ressort = new RessortModelImpl();
		ressort.setName("Zeitschriften");
		ressort.setCorporation(corporation);
		// One sequence numbers the ressort's invoices, refunds and deliveries alike.
		ressort.setInvoiceSequence(sequence);
		ressort.setRefundSequence(sequence);
		ressort.setDeliverSequence(sequence);
		assertTrue(ressort.save());
		StyleModelImpl style = new StyleModelImpl();
		style.setName("Vorgang");
		style.setType(StyleType.PROCEDURE);
		style.setXsl(XSL);
		style.setLocale(Locale.GERMANY);
		assertTrue(style.save());
		// A single German style group serves both invoices and delivery notes, matching the
		// customer's GERMANY locale set below.
		ProcedureStyleGroupModel styles = ressort.createStyleGroup(Locale.GERMANY);
		styles.setInvoiceStyle(style);
		styles.setDeliverStyle(style);
		assertTrue(styles.save());
		ressort.getStyleGroups().add(styles);

		AccountModelImpl vatAccount = new AccountModelImpl();
		vatAccount.setName("Umsatzsteuer 7%");
		vatAccount.setNumber(1771);
		vatAccount.setCorporation(corporation);
		assertTrue(vatAccount.save());
		MwstModelImpl mwst = new MwstModelImpl();
		mwst.setCorporation(corporation);
		mwst.setName("MwSt 7%");
		mwst.setValue(0.07);
		mwst.setAccount(vatAccount);
		assertTrue(mwst.save());
		AccountModelImpl revenue = new AccountModelImpl();
		revenue.setName("Erlöse 7%");
		revenue.setNumber(8300);
		revenue.setCorporation(corporation);
		// The revenue account carries the 7% tax, which is booked to the VAT account; the price
		// below uses this revenue account.
		revenue.setMwst(mwst);
		assertTrue(revenue.save());
		UnitModelImpl unit = new UnitModelImpl();
		unit.setTitle("Stück");
		unit.setSingleTitle("Stück");
		unit.setAbbreviation("Stk");
		unit.setUnitGroup(UnitGroup.PIECE);
		assertTrue(unit.save());
		ProductGroupModelImpl group = new ProductGroupModelImpl();
		group.setName("Hefte");
		group.setCorporation(corporation);
		assertTrue(group.save());
		product = new ProductModelImpl();
		product.setStockNo("Z-1");
		product.setProductGroup(group);
		assertTrue(product.save());
		PriceModelImpl price = new PriceModelImpl();
		price.setProduct(product);
		price.setUnit(unit);
		price.setAccount(revenue);
		price.setCurrency(Currency.getInstance("EUR"));
		// One piece costs 12.5 EUR.
		price.setPrice(12.5);
		assertTrue(price.save());
		subscribeable = new SubscribeableModelImpl();
		subscribeable.setName("Monatsheft");
		subscribeable.setRessort(ressort);
		// Four deliveries are covered by each invoice.
		subscribeable.setDeliveriesPerInvoice(4);
		assertTrue(subscribeable.save());

		customer = ModelHelper.createCustomer();
		customer.setName("Abonnent");
		customer.setLocale(Locale.GERMANY);
		assertTrue(customer.save());
		PersonModel person = customer.createPerson();
		person.setLastName("Abonnent");
		assertTrue(person.save());
		AddressModel address = customer.createAddress();
		address.setStreet("Hauptstrasse 1");
		address.setZip("10115");
		address.setCity("Berlin");
		address.setCountry(corporation.getCountry());
		// The same person is attached to the address and to the subscription, so the subscription
		// has someone to deliver to and to invoice.
		address.getPersons().add(person);
		assertTrue(address.save());
		SubscriptionModel subscription = customer.createSubscription();
		subscription.setSubscribeable(subscribeable);
		subscription.setPrice(price);
		subscription.setPerson(person);
		subscription.setOrderNumber("A-1");
		subscription.setQuantity(1);
		subscription.setActive(true);
		subscription.setPaymentType(PaymentType.INVOICE);
		// The start date is exactly one day (86400000 ms) before now, so the subscription has
		// already begun when a run dated today executes.
		subscription.setStartDate(new Date(System.currentTimeMillis() - 86400000L));
		assertTrue(subscription.save());
	}

	@Test
	public void createsDeliveryNotesAndInvoicesForSubscribers() throws Exception {
		subscriber();
		SubscriptionRunConfigurationModel configuration = new SubscriptionRunConfigurationModel(subscribeable);
		// The run is created from the subscribeable, dated today and saved before it is handed to
		// the configuration.
		SubscriptionRunModel run = subscribeable.createRun();
		run.setDate(new Date());
		run.setDeliverInfo("Heft 1");
		assertTrue(run.save());
		configuration.setRunModel(run);
		configuration.setProducts(Collections.<ProductModel>singleton(product));
		configuration.setCreateDelivery(true);
		// Delivery notes are produced as procedures, for one delivery, together with invoices.
		configuration.setDeliveryAsProcedure(true);
		configuration.setDeliverCount(1);
		configuration.setCreateInvoices(true);
		// The folder is read before the run, so the test knows where to look for its output.
		File folder = configuration.getDestinationFolder();
		new SubscriptionRunner(configuration).run();

		// Worked case: one subscriber must give a non-empty delivery-note PDF, a joined invoice
		// PDF under Rechnungen, exactly one INVOICE procedure and a subscription flagged as having
		// received its first invoice.
		assertTrue(new File(folder, "Lieferscheine.pdf").length() > 0);
		assertTrue(new File(folder, "Rechnungen/Alle nach Nummer.pdf").length() > 0);
		CustomerModel loaded = PersistUtil.getInstance().loadCustomer(customer.getID(), false);
		int invoices = 0;
		for (ProcedureModel procedure : loaded.getProcedures()) {
			if (procedure.getState().equals(ProcedureState.INVOICE)) {
				invoices++;
			}
		}
		assertEquals(1, invoices);
		assertTrue(loaded.getSubscriptions().iterator().next().hasRecievedFirstInvoice());
	}

	@Test
	public void invoicePositionsCarryTheInvoiceTextWithoutDeliveryInfo() throws Exception {
		subscriber();
		SubscriptionRunConfigurationModel configuration = new SubscriptionRunConfigurationModel(subscribeable);
		SubscriptionRunModel run = subscribeable.createRun();
		run.setDate(new Date());
		// Only invoice text is set; no delivery info is set, and only invoices are requested.
		run.setInvoiceInfo("Bezugszeitraum 2027");
		assertTrue(run.save());
		configuration.setRunModel(run);
		configuration.setProducts(Collections.<ProductModel>singleton(product));
		configuration.setCreateInvoices(true);
		new SubscriptionRunner(configuration).run();

		ProcedureModel invoice = null;
		for (ProcedureModel procedure : PersistUtil.getInstance().loadCustomer(customer.getID(), false).getProcedures()) {
			if (procedure.getState().equals(ProcedureState.INVOICE)) {
				invoice = procedure;
			}
		}
		// The first position of the last invoice must carry exactly the invoice text, with no
		// delivery info mixed in.
		assertEquals("Bezugszeitraum 2027", invoice.getPositions().iterator().next().getDescription());
	}

	@Test
	public void dialogSavesOneNewRunAfterAFailedCheck() throws Exception {
		subscriber();
		// The wizard is opened by constructing DialogController on the event thread and is then
		// found by its title.
		SwingUtilities.invokeAndWait(() -> new DialogController());
		Window wizard = OrderTestSupport.window("Abolauf");
		// Selects the test's subscribeable by ID before moving to the next page.
		SwingUtilities.invokeAndWait(() -> OrderTestSupport.find(wizard, SubscribeableComboBox.class).setSelectedModelByID(subscribeable.getID()));
		OrderTestSupport.click(wizard, "Weiter");
		OrderTestSupport.click(wizard, "Heute");
		// Etiketten ohne Etiketten-Typ: die Prüfung scheitert, nach der Korrektur läuft der neue Lauf
		OrderTestSupport.click(wizard, "als Etiketten");
		// The first execution fails the check; its Info dialog is closed, and the test waits until
		// "Ausführen" is enabled again.
		OrderTestSupport.click(wizard, "Ausführen");
		OrderTestSupport.click(MainWindowTestSupport.dialog("Info"), "Schließen");
		OrderTestSupport.waitFor(() -> OrderTestSupport.button(wizard, "Ausführen").isEnabled());
		// A second click on the option turns labels off again before the next execution.
		OrderTestSupport.click(wizard, "als Etiketten");
		OrderTestSupport.click(wizard, "Ausführen");
		// der Lauf speichert seine Vorgänge am Ende auf einmal
		OrderTestSupport.waitFor(() -> !PersistUtil.getInstance().loadCustomer(customer.getID(), false).getProcedures().isEmpty());
		// Exactly one stored run for this subscribeable: the failed check must not leave a run of
		// its own.
		assertEquals(1, PersistUtil.getInstance().query("from SubscriptionRunModelImpl r where r.subscribeable.ID = " + subscribeable.getID()).size());
	}

	@Test
	public void extraFormsOfTheInvoicesAreJoined() throws Exception {
		subscriber();
		// A second procedure style, using the same stylesheet, serves as the extra form.
		StyleModelImpl slip = new StyleModelImpl();
		slip.setName("Zahlschein");
		slip.setType(StyleType.PROCEDURE);
		slip.setXsl(XSL);
		slip.setLocale(Locale.GERMANY);
		assertTrue(slip.save());
		SubscriptionRunConfigurationModel configuration = new SubscriptionRunConfigurationModel(subscribeable);
		SubscriptionRunModel run = subscribeable.createRun();
		run.setDate(new Date());
		run.setDeliverInfo("Heft 1");
		assertTrue(run.save());
		configuration.setRunModel(run);
		configuration.setProducts(Collections.<ProductModel>singleton(product));
		configuration.setCreateInvoices(true);
		configuration.setCreateInvoiceXForm(true);
		// Each invoice gets an extra form typeset with the slip style.
		configuration.setAdditionalStyle(slip);
		File folder = configuration.getDestinationFolder();
		new SubscriptionRunner(configuration).run();

		// The extra forms of all invoices are joined into one non-empty "zusätzliche
		// Formulare.pdf" below Rechnungen.
		assertTrue(new File(folder, "Rechnungen/zus\u00e4tzliche Formulare.pdf").length() > 0);
	}
}
