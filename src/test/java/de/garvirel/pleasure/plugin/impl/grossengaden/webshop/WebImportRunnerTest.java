/*
 * Sets up a complete Swiss accounting context and imports one web-shop order through
 * WebImportRunner. The context is a corporation, a ressort with three number sequences and an
 * invoice style, and a product whose price of 20 books to a revenue account taxed at 0.1. The
 * order is written as XML into a temporary folder, which a StandInServer named WebShop is given. A
 * second StandInServer answers Geonames lookups, and both URLs reach the code under test only
 * through system properties that are cleared in finally. After the run the test waits for the
 * message window, finds the customer by a unique last name, and checks the county, the locked
 * invoice and its position, the accounting records and the PDF written below the user's home. A
 * second test shows that CustomerCreator persists a customer for an order that has no name fields.
 */
package de.garvirel.pleasure.plugin.impl.grossengaden.webshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.StandInServer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.impl.CustomerModelImpl;
import de.garvirel.pleasure.backend.model.global.ProcedureStyleGroupModel;
import de.garvirel.pleasure.backend.model.global.impl.AccountModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.CorporationModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.MwstModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.PriceModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.ProductGroupModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.ProductModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.RessortModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.SequenceModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.StyleModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.UnitModelImpl;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.model.misc.UnitGroup;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.impl.DefaultImportModel;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Currency;
import java.util.Locale;

import org.dom4j.DocumentHelper;
import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Bestellimport aus dem Web-Shop (Dashboard-Modul "WebShop Bestellungen"): eine Bestellung vom
 * Stand-in wird zu neuem Kunden (Kanton über Geonames), verbuchter Rechnung mit PDF und
 * Meldungsfenster.
 */
public class WebImportRunnerTest {

	/**
	 * Minimal XSL-FO stylesheet: one A4 page with 2 cm margins and one block holding the text of
	 * the whole input, which is enough for the invoice style to produce a file starting with
	 * "%PDF".
	 */
	private static final String XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\""
			+ " xmlns:fo=\"http://www.w3.org/1999/XSL/Format\"><xsl:template match=\"/\"><fo:root><fo:layout-master-set>"
			+ "<fo:simple-page-master master-name=\"A4\" page-height=\"29.7cm\" page-width=\"21cm\" margin=\"2cm\"><fo:region-body/>"
			+ "</fo:simple-page-master></fo:layout-master-set><fo:page-sequence master-reference=\"A4\"><fo:flow flow-name=\"xsl-region-body\">"
			+ "<fo:block><xsl:value-of select=\".\"/></fo:block></fo:flow></fo:page-sequence></fo:root></xsl:template></xsl:stylesheet>";

	/**
	 * Fresh per test; its root path is handed to the web shop StandInServer, so 5001.xml written
	 * there is what the shop side offers.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Starts the shared MainWindowTestSupport environment once before all tests of the class;
	 * finish shuts it down after the last one.
	 */
	@BeforeClass
	public static void start() throws Exception {
		MainWindowTestSupport.start();
	}

	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	/**
	 * Creates and saves a named number sequence with format "00000", and returns only after
	 * PersistUtil reports the database sequence exists, because the ressort saved next refers to
	 * it.
	 */
	private static SequenceModelImpl sequence(String name) throws Exception {
		SequenceModelImpl sequence = new SequenceModelImpl();
		sequence.setName(name);
		sequence.setNumberFormat("00000");
		assertTrue(sequence.save());
		// die Datenbank-Sequenz legt afterInsert in einem eigenen Thread an
		MainWindowTestSupport.waitFor(() -> PersistUtil.getInstance().sequenceExists(sequence));
		return sequence;
	}

	@Test
	public void importsOrderAsBookedInvoice() throws Exception {
		// The nanoTime suffixes keep the corporation, ressort and stock number unique, so repeated
		// runs against the same database do not collide in name or stock-number lookups.
		String name = "Web AG " + System.nanoTime();
		String stockNo = "GGV-" + System.nanoTime();
		CorporationModelImpl corporation = new CorporationModelImpl();
		corporation.setName(name);
		// CH is also the order's country, and the address county later comes from Geonames for a
		// Swiss place.
		corporation.setCountry(ModelHelper.getServices().getCountryService().getByISOCode("CH"));
		assertTrue(corporation.save());
		RessortModelImpl ressort = new RessortModelImpl();
		ressort.setName("Shop " + name);
		ressort.setCorporation(corporation);
		// Orders, invoices and refunds each get their own sequence; all three must exist before
		// the ressort is saved.
		ressort.setOrderSequence(sequence("Aufträge " + name));
		ressort.setInvoiceSequence(sequence("Rechnungen " + name));
		ressort.setRefundSequence(sequence("Gutschriften " + name));
		assertTrue(ressort.save());
		StyleModelImpl style = new StyleModelImpl();
		style.setName("Rechnung " + name);
		style.setType(StyleType.PROCEDURE);
		style.setXsl(XSL);
		style.setLocale(Locale.GERMANY);
		assertTrue(style.save());
		// The style group is created for the preferences' default locale, while the style itself
		// is German; the ressort is saved a second time so the added group is stored.
		ProcedureStyleGroupModel styleGroup = ressort.createStyleGroup(ModelHelper.getPreferences().getDefaultLocale());
		styleGroup.setInvoiceStyle(style);
		ressort.getStyleGroups().add(styleGroup);
		assertTrue(ressort.save());
		ProductGroupModelImpl group = new ProductGroupModelImpl();
		group.setName("Shop-Artikel " + name);
		assertTrue(group.save());
		ProductModelImpl product = new ProductModelImpl();
		// This stock number is repeated in the order's <stockno> element, which is how the cart
		// item is matched to this product.
		product.setStockNo(stockNo);
		product.setProductGroup(group);
		assertTrue(product.save());
		PriceModelImpl price = new PriceModelImpl();
		price.setProduct(product);
		UnitModelImpl unit = new UnitModelImpl();
		unit.setTitle("Stück");
		unit.setSingleTitle("Stück");
		unit.setAbbreviation("Stk");
		unit.setUnitGroup(UnitGroup.PIECE);
		assertTrue(unit.save());
		price.setUnit(unit);
		// Tax account 2200 carries the 10 % MwSt, and revenue account 3400 points to that MwSt;
		// the order's 2 items at 20 give 40 net, and a rate of 0.1 gives 4 on top.
		AccountModelImpl taxAccount = new AccountModelImpl();
		taxAccount.setName("Umsatzsteuer");
		taxAccount.setNumber(2200);
		taxAccount.setCorporation(corporation);
		assertTrue(taxAccount.save());
		MwstModelImpl mwst = new MwstModelImpl();
		mwst.setCorporation(corporation);
		mwst.setName("MwSt 10%");
		mwst.setValue(0.1);
		mwst.setAccount(taxAccount);
		assertTrue(mwst.save());
		AccountModelImpl revenue = new AccountModelImpl();
		revenue.setName("Erlöse");
		revenue.setNumber(3400);
		revenue.setCorporation(corporation);
		revenue.setMwst(mwst);
		assertTrue(revenue.save());
		price.setAccount(revenue);
		price.setCurrency(ModelHelper.getServices().getCurrencyService().getDefaultCurrency());
		price.setPrice(20);
		assertTrue(price.save());
		// wie nach dem Bearbeiten in der Artikelverwaltung
		ModelHelper.getServices().getProductService().refresh();

		// Modulo 1000000 keeps the suffix to at most six digits; the customer query below matches
		// lastname followed by anything.
		String lastname = "Webkunde" + System.nanoTime() % 1000000;
		// One order with a Swiss address in St. Gallen (zip 9000) and a single cart item, quantity
		// 2 at price 20.
		Files.write(new File(folder.getRoot(), "5001.xml").toPath(), ("<order><firstname>erika</firstname><lastname>" + lastname
				+ "</lastname><sex>female</sex><street>Marktgasse 1</street><zip>9000</zip><city>St. Gallen</city><country>CH</country>"
				+ "<email>erika@muster.example</email><cart><item><stockno>" + stockNo
				+ "</stockno><title>Liederbuch</title><quantity>2</quantity><price>20</price></item></cart></order>")
				.getBytes(StandardCharsets.UTF_8));

		// try-with-resources closes both servers even if the import throws; the Geonames server
		// answers from the stubs file.
		try (StandInServer shop = new StandInServer("WebShop", folder.getRoot().getPath());
				StandInServer geonames = new StandInServer("Geonames", "stubs/servers/geonames-places.txt")) {
			System.setProperty("webshop.url", shop.url(""));
			System.setProperty("geonames.url", geonames.url(""));
			// run() is called directly on this thread; the dashboard model gets a user name, the
			// AndrewBondWebDataService and the ressort built above.
			new WebImportRunner(new WebShopDashBoardModel("Peter Muster", new AndrewBondWebDataService(), ressort)).run();
		} finally {
			System.clearProperty("webshop.url");
			System.clearProperty("geonames.url");
		}

		// Polls until a showing frame titled "1 Meldungen" appears, which waitFor then returns;
		// disposing it keeps the frame from lingering into later tests.
		Frame log = MainWindowTestSupport.waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && "1 Meldungen".equals(f.getTitle())) {
					return f;
				}
			}
			return null;
		});
		log.dispose();

		Long customerID;
		// The session is closed in finally; uniqueResult needs at most one customer to match,
		// which the unique last name provides.
		Session session = PersistUtil.getInstance().getConnector().openSession();
		try {
			customerID = (Long) session.createQuery("select c.ID from CustomerModelImpl c where c.name like :name")
					.setString("name", lastname + "%").uniqueResult();
		} finally {
			session.close();
		}
		CustomerModel customer = ModelHelper.getCustomer(customerID);
		// The county comes from the Geonames server's data for St. Gallen, not from the order.
		assertEquals("Kanton St. Gallen", customer.getMainAddress().getCounty());
		ProcedureModel invoice = customer.getProcedures().iterator().next();
		// The customer's only procedure is the imported invoice, and it must come back locked.
		assertTrue(invoice.isLocked());
		PositionModel position = invoice.getPositions().iterator().next();
		// The position carries the product's stock number and the ordered quantity of 2.
		assertEquals(stockNo, position.getStockNo());
		assertEquals(2, position.getQuantity(), 0.001);
		// Looking up the serial number through AccountingTools and finding receipts for export for
		// the corporation shows the invoice reached the accounting side.
		assertNotNull(new AccountingTools().getProcedureBySerialNumber(invoice.getSerialNumber()));
		assertTrue(new AccountingTools().getReceiptsForExport(corporation).size() > 0);

		// Only files ending in "-<ressort name>.pdf" are listed, and the unique ressort name
		// isolates this run's PDF; listFiles returns null when the directory is missing, hence
		// assertNotNull.
		File[] pdfs = new File(System.getProperty("user.home"), "Documents/WebShop-Import").listFiles(
				(dir, file) -> file.endsWith("-" + ressort.getName() + ".pdf"));
		assertNotNull(pdfs);
		assertEquals(1, pdfs.length);
		// ISO-8859-1 maps each byte to one char, so the binary file can be read as text and
		// compared against the "%PDF" header.
		assertTrue(new String(Files.readAllBytes(pdfs[0].toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
		// Deleted so the next run again finds exactly one matching file.
		pdfs[0].delete();
	}

	@Test
	public void createsCustomerForOrderWithoutName() throws Exception {
		// The order has a street, city and e-mail, but no firstname or lastname elements.
		CustomerCreator creator = new CustomerCreator(new DefaultImportModel(DocumentHelper.parseText(
				"<order><street>Marktgasse 1</street><city>St. Gallen</city><email>ohne.name@muster.example</email></order>")));
		// Keeps the new customer out of the new-customers set; it is set before getCustomer is
		// called.
		creator.setAddToNewCustomersSet(false);
		Session session = PersistUtil.getInstance().getConnector().openSession();
		try {
			// A lookup in a separate Hibernate session proves the customer was actually stored,
			// not only built in memory.
			assertNotNull(session.get(CustomerModelImpl.class, creator.getCustomer().getID()));
		} finally {
			session.close();
		}
	}
}
