/*
 * Shared setup and Swing helpers for the order tests. start brings up the database, resources, a
 * logged-in admin user with login qa and the main frame, each only when not yet present, and
 * creates the test ressort once per JVM in a static field. product and procedure read that
 * ressort, so start must run before them. The lookup helpers walk component trees depth-first.
 * waitFor polls a condition every 100 ms, and click and window use it to wait for buttons and
 * windows that appear asynchronously.
 */
package de.garvirel.pleasure.mainwindow.order;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.Resources;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProcedureStyleGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductDescriptionModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.global.impl.MwstModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.RessortModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.SequenceModelImpl;
import de.garvirel.pleasure.backend.model.misc.AccountGroup;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.backend.service.UserService;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.order.procedure.DetailedRessortComboBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Gemeinsamer Aufbau der Auftrags-Tests (jede Testklasse läuft in eigener JVM):
 * Hauptfenster mit angemeldetem Verwalter wie nach dem Start, Stammdaten, die ein Verwalter vorher anlegt (Firma, Bereich mit Nummernkreisen und
 * Vorgangsstil, Konto mit MwSt, Produkt mit Preis), und kleine Helfer für die Oberfläche.
 */
public final class OrderTestSupport {

	/** Ein Vorgangsstil, wie ihn ein Verwalter in der Datenbank hinterlegt. */
	public static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform' xmlns:fo='http://www.w3.org/1999/XSL/Format'>"
			+ "<xsl:template match='/procedure'><fo:root><fo:layout-master-set><fo:simple-page-master master-name='A4' page-height='29.7cm' page-width='21cm' margin='2cm'><fo:region-body/></fo:simple-page-master></fo:layout-master-set>"
			+ "<fo:page-sequence master-reference='A4'><fo:flow flow-name='xsl-region-body'><fo:block>Nr <xsl:value-of select='meta/no'/></fo:block>"
			+ "<xsl:for-each select='positions/position'><fo:block><xsl:value-of select='name'/></fo:block></xsl:for-each></fo:flow></fo:page-sequence></fo:root></xsl:template></xsl:stylesheet>";

	/**
	 * Set by the first start call and reused by every later one; product and procedure dereference
	 * it, so they need start to have run.
	 */
	private static RessortModel ressort;

	private OrderTestSupport() {
	}

	/**
	 * Synchronized so that concurrent callers cannot both create the user, the main frame or the
	 * ressort; each step checks for an existing object, so repeated calls return the same main
	 * frame.
	 */
	public static synchronized MainFrame start() throws Exception {
		DatabaseTestSupport.start();
		// Resources are written into Application's static field through reflection on the event
		// thread, and only when none are set yet.
		if (Application.getResources() == null) {
			SwingUtilities.invokeAndWait(() -> {
				try {
					setStatic(Application.class, "resources", new Resources());
				} catch (Exception exc) {
					throw new IllegalStateException(exc);
				}
			});
		}
		Application.setLicense(DatabaseTestSupport.licenseModel());
		UserService users = ModelHelper.getServices().getUserService();
		// The qa user is looked up by login and created as admin only when missing, after which
		// the user service is refreshed.
		UserModel user = users.getByLogin("qa");
		if (user == null) {
			user = users.create();
			user.setAdmin(true);
			user.setLoginName("qa");
			user.setFullName("Verwalter");
			user.setEmail1("verwalter@muster.example");
			user.save();
			users.refresh();
		}
		Application.setUser(user);
		if (Application.getMainFrame() == null) {
			// The main frame is created on the event thread and only when Application holds none.
			SwingUtilities.invokeAndWait(Application::createMainFrame);
		}
		if (ressort == null) {
			ressort = createRessort();
		}
		return Application.getMainFrame();
	}

	/**
	 * Returns the ressort created by start, or null before start has run.
	 */
	public static RessortModel ressort() {
		return ressort;
	}

	/**
	 * Saves an active number sequence with the given name and prefix and a five-digit zero-padded
	 * number format.
	 */
	private static SequenceModel sequence(String name, String prefix) {
		SequenceModelImpl s = new SequenceModelImpl();
		s.setName(name);
		s.setPrefix(prefix);
		s.setActive(true);
		s.setNumberFormat("00000");
		s.save();
		return s;
	}

	private static RessortModel createRessort() {
		// Short per-run key for names and prefixes: the last five decimal digits of the clock in
		// upper-case base 36. For example, 12345 gives 9IX, so the order prefix is 9IXA and the
		// offer prefix 9IXAN. The key has at most four characters, since 99999 gives 255R.
		String id = Long.toString(System.currentTimeMillis() % 100000, 36).toUpperCase();
		CorporationModel corporation = ModelHelper.getServices().getCorporationService().create();
		corporation.setName("Muster GmbH");
		corporation.setCity("Berlin");
		corporation.setCountry(ModelHelper.getServices().getCountryService().getByISOCode("DE"));
		corporation.save();
		RessortModelImpl r = new RessortModelImpl();
		r.setName("QA Verkauf " + id);
		// Marked as default and given one sequence per document kind, each prefix being the key
		// plus its own suffix.
		r.setCorporation(corporation);
		r.setIsDefault(true);
		r.setOrderSequence(sequence("Aufträge", id + "A"));
		r.setOfferSequence(sequence("Angebote", id + "AN"));
		r.setConfirmSequence(sequence("Bestätigungen", id + "AB"));
		r.setInvoiceSequence(sequence("Rechnungen", id + "R"));
		r.setDeliverSequence(sequence("Lieferscheine", id + "L"));
		r.setRefundSequence(sequence("Gutschriften", id + "G"));
		r.save();
		// One procedure style built from the XSL constant serves every document kind of the German
		// style group below.
		StyleModel style = ModelHelper.getServices().getStyleService().create();
		style.setType(StyleType.PROCEDURE);
		style.setCode("qa-" + id);
		style.setName("Standard " + id);
		style.setVisible(true);
		style.setLocale(Locale.GERMANY);
		style.setXsl(XSL);
		style.save();
		// The group is saved and then added to the ressort's list only if it is not already there,
		// so it appears once; the ressort is then saved a second time.
		ProcedureStyleGroupModel group = r.createStyleGroup(Locale.GERMANY);
		group.setOfferStyle(style);
		group.setConfirmStyle(style);
		group.setInvoiceStyle(style);
		group.setDeliverStyle(style);
		group.setRefundStyle(style);
		group.setDemandStyle(style);
		group.setRecieveStyle(style);
		group.setInfoStyle(style);
		group.save();
		if (!r.getStyleGroups().contains(group)) {
			r.getStyleGroups().add(group);
		}
		r.save();
		ModelHelper.getServices().getStyleService().refresh();
		ModelHelper.getServices().getRessortService().refresh();
		ModelHelper.getServices().getCorporationService().refresh();
		return r;
	}

	/** Produkt mit einem Nettopreis auf einem Erlöskonto mit 19 % MwSt. */
	public static PriceModel product(String title, double amount) {
		ProductService ps = ModelHelper.getServices().getProductService();
		// Account numbers vary per call: a nanoTime ending in 437 gives revenue account 8437 and
		// tax account 18437, so the two accounts of one call never share a number.
		int number = 8000 + (int) (System.nanoTime() % 1000);
		AccountModel tax = ModelHelper.getServices().getAccountService().create();
		tax.setName("Umsatzsteuer 19%");
		tax.setNumber(number + 10000);
		tax.setAccountGroup(AccountGroup.PASSIVE);
		tax.setCorporation(ressort.getCorporation());
		tax.save();
		// The 19 % VAT rate books to the tax account and is attached to the revenue account that
		// the price below uses.
		MwstModelImpl mwst = new MwstModelImpl();
		mwst.setName("voller Satz");
		mwst.setValue(19.0);
		mwst.setAccount(tax);
		mwst.setCorporation(ressort.getCorporation());
		mwst.save();
		AccountModel account = ModelHelper.getServices().getAccountService().create();
		account.setName("Erlöse " + title);
		account.setNumber(number);
		account.setMwst(mwst);
		account.setAccountGroup(AccountGroup.REVENUE);
		account.setCorporation(ressort.getCorporation());
		account.save();
		ModelHelper.getServices().getMwstService().refresh();
		ModelHelper.getServices().getAccountService().refresh();
		ProductGroupModel group = ps.createProductGroup();
		group.setName("Gruppe " + title);
		group.setCorporation(ressort.getCorporation());
		group.save();
		ProductModel product = ps.createProduct();
		product.setProductGroup(group);
		product.setStockNo("S-" + title);
		product.setCountable(true);
		product.setDeliverable(true);
		ProductDescriptionModel description = product.createDescription();
		// The title is stored under the locale that the preferences report as default.
		description.setLocale(ModelHelper.getPreferences().getDefaultLocale());
		description.setTitle(title);
		product.getDescriptions().add(description);
		product.save();
		// The price is net, has the same amount as its home-currency price, uses the single-piece
		// unit and books to the revenue account.
		PriceModel price = ps.createPrice();
		price.setProduct(product);
		price.setPrice(amount);
		price.setHomeCurrencyPrice(amount);
		price.setAccount(account);
		price.setNetto(true);
		price.setUnit(ModelHelper.getServices().getUnitService().getSinglePieceUnit());
		price.save();
		// The saved price is added to the product's price list, then the product service is
		// refreshed.
		product.getPrices().add(price);
		ps.refresh();
		return price;
	}

	/** Kunde mit Standard-Ansprechpartner, Adresse und E-Mail. */
	public static CustomerModel customer(String name) {
		// The customer is saved before its person, address and mail are created from it and saved
		// one by one; the address and the default e-mail are both tied to the default person.
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setName(name);
		customer.save();
		PersonModel person = customer.createPerson();
		person.setFirstName("Erika");
		person.setLastName("Muster");
		person.setDefault(true);
		person.save();
		AddressModel address = customer.createAddress();
		address.setStreet("Hauptstrasse 1");
		address.setZip("10115");
		address.setCity("Berlin");
		address.getPersons().add(person);
		address.save();
		CommunicationModel mail = customer.createCommunication();
		mail.setType("e-mail");
		mail.setContent("erika@muster.example");
		mail.setPerson(person);
		mail.setIsDefault(true);
		mail.save();
		return customer;
	}

	/** Vorgang mit Nummer, Auftragsnummer und einer Position (Menge 2). */
	public static ProcedureModel procedure(CustomerModel customer, PriceModel price, ProcedureState state) throws Exception {
		// Serial number, order number and style come from the support ressort for the given state,
		// the style from its German group; the procedure is saved before its single position with
		// quantity 2 is created.
		ProcedureModel procedure = customer.createProcedure(state);
		procedure.setRessort(ressort);
		procedure.setDate(new Date());
		procedure.setPerson(customer.getDefaultPerson());
		procedure.setUserName("qa");
		procedure.setStyle(ressort.getStyleForState(state, Locale.GERMANY));
		procedure.setPaymentType(PaymentType.INVOICE);
		procedure.setSerialNumber(ressort.getNextSerialNumberFor(state));
		procedure.setOrderNumber(ressort.getNextOrderNumber());
		procedure.save();
		PositionModel position = procedure.createPosition();
		position.setData(price);
		position.setQuantity(2);
		// orderBy comes from the procedure's next value, read after the procedure has been saved.
		position.setOrderBy(procedure.getNextOrderBy());
		position.save();
		return procedure;
	}

	/** Buchungssätze mit der Belegnummer des Vorgangs. */
	public static int bookedEntries(ProcedureModel procedure) {
		// Counts accounting entries whose invoice number equals the procedure's serial number; the
		// count comes back as a Number and is narrowed to int.
		List<?> l = PersistUtil.getInstance().query("select count(*) from AccEntryModelImpl e where e.invoiceNumber = '"
				+ procedure.getSerialNumber() + "'");
		return ((Number) l.get(0)).intValue();
	}

	/**
	 * Writes a static field by reflection; Field.set ignores the object argument for static
	 * fields, so null is passed.
	 */
	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Looks in the object's own class first, then in each superclass, so a field declared lower in
	 * the hierarchy hides one of the same name above it; throws NoSuchFieldException if no class
	 * declares it.
	 */
	public static Object field(Object object, String name) throws Exception {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException exc) {
				// in der Oberklasse weitersuchen
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * Polls up to 300 times with 100 ms pauses, about 30 seconds. It returns the first result that
	 * is neither null nor Boolean.FALSE, so a Boolean condition waits for true and any other
	 * condition waits for a non-null value. The condition runs on the calling thread.
	 */
	public static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			T result = condition.get();
			if (result != null && !Boolean.FALSE.equals(result)) {
				return result;
			}
			Thread.sleep(100);
		}
		// Reached only after all 300 attempts have failed.
		throw new AssertionError("nicht erschienen");
	}

	/** Das sichtbare Fenster, dessen Titel so beginnt. */
	public static Window window(String title) throws InterruptedException {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Only JFrame and JDialog titles are read; other windows get a null title here and
				// are skipped, as are windows that are not showing.
				String t = w instanceof JFrame ? ((JFrame) w).getTitle() : w instanceof JDialog ? ((JDialog) w).getTitle() : null;
				if (w.isShowing() && t != null && t.startsWith(title)) {
					return w;
				}
			}
			return null;
		});
	}

	/**
	 * Depth-first search for the first button whose text matches exactly; it returns null when
	 * none exists, which lets click retry through waitFor.
	 */
	public static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			AbstractButton found = c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
					? (AbstractButton) c : c instanceof Container ? button((Container) c, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static <T extends Component> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			// A matching component is returned without searching inside it; other containers are
			// searched recursively, and the first hit or null is returned.
			T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Speichert den Editor wie ein Benutzer, der das eben geöffnete Fenster erst liest und bei einem
	 * Vorgang den Geschäftsbereich dieser Tests wählt (vorgewählt ist er nur, wenn es der einzige ist).
	 */
	public static void save(Window editor) throws Exception {
		// The one-second pause comes before the ressort choice and the click.
		Thread.sleep(1000);
		// Only an editor that contains a DetailedRessortComboBox gets the support ressort
		// selected, on the event thread, before Speichern is clicked.
		DetailedRessortComboBox ressorts = find(editor, DetailedRessortComboBox.class);
		if (ressorts != null) {
			SwingUtilities.invokeAndWait(() -> ressorts.setSelectedModel(ressort));
		}
		click(editor, "Speichern");
	}

	/**
	 * Unlike find, collects every match in depth-first order and also searches inside a matching
	 * component.
	 */
	@SuppressWarnings("rawtypes")
	public static List<JComboBox> findAll(Container container, Class<JComboBox> type) {
		List<JComboBox> out = new LinkedList<JComboBox>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				out.add(type.cast(c));
			}
			if (c instanceof Container) {
				out.addAll(findAll((Container) c, type));
			}
		}
		return out;
	}

	public static void click(Container container, String text) throws Exception {
		// Waits until the button exists, then clicks it on the event thread and returns once the
		// click has been handled there.
		AbstractButton b = waitFor(() -> button(container, text));
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** PDF-Dateien im Temp-Verzeichnis, die seit dem Zeitpunkt geschrieben wurden. */
	public static List<File> pdfsSince(long time) {
		List<File> out = new LinkedList<File>();
		// Scans only the top level of the temp directory, keeping non-empty .pdf files modified at
		// or after the given time.
		for (File f : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
			if (f.getName().endsWith(".pdf") && f.lastModified() >= time && f.length() > 0) {
				out.add(f);
			}
		}
		return out;
	}
}
