/*
 * Drives a dunning run end to end against the database and the Swing UI. bookInvoice saves a
 * corporation, a level-1 dunning level, a letter style and a customer with one booked invoice, and
 * leaves the customer and style in fields that startRun reads to set up a DunningRunner for that
 * one invoice. The first two tests start the runner directly. They check the stored level,
 * deadline and letter, or the log entry when nothing is due. The third starts the run through
 * DunningAssistent and holds it with a table lock on a second connection. It then interrupts the
 * run and checks that only one of two customers gets a letter.
 */
package de.garvirel.pleasure.accounting.openentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.garvirel.event.StatusAdapter;
import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.accounting.AccountingEventMediator;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.global.impl.CorporationModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.MwstModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.RessortModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.SequenceModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.StyleModelImpl;
import de.garvirel.pleasure.backend.model.misc.DebitorEntryModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.error.ErrorLogItem;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Mahnlauf über eine überfällige Rechnung; nach Bestätigung sind Mahnstufe, neue Mahnfrist
 * und der Mahnbrief mit Mahngebühr gespeichert.
 */
public class DunningRunTest {

	/**
	 * XSL-FO stylesheet that prints the text of the whole input document into one block on an A4
	 * page; bookInvoice sets it as the letter style's XSL.
	 */
	private static final String XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\""
			+ " xmlns:fo=\"http://www.w3.org/1999/XSL/Format\"><xsl:template match=\"/\"><fo:root><fo:layout-master-set>"
			+ "<fo:simple-page-master master-name=\"A4\" page-height=\"29.7cm\" page-width=\"21cm\" margin=\"2cm\"><fo:region-body/>"
			+ "</fo:simple-page-master></fo:layout-master-set><fo:page-sequence master-reference=\"A4\"><fo:flow flow-name=\"xsl-region-body\">"
			+ "<fo:block><xsl:value-of select=\".\"/></fo:block></fo:flow></fo:page-sequence></fo:root></xsl:template></xsl:stylesheet>";

	/**
	 * Set by each bookInvoice call and read by startRun and the assertions. A second bookInvoice
	 * replaces it, which is why the interrupt test keeps the first customer in a local.
	 */
	private CustomerModel customer;
	/**
	 * Letter style of the latest bookInvoice; startRun maps the German locale to it, matching the
	 * customer's locale.
	 */
	private StyleModelImpl style;

	/** Firma mit Mahnstufe 1 (14 Tage, 5.00 Gebühr), Briefvorlage, Kunde mit Adresse und seine Rechnung über 80.00 von vor daysAgo Tagen, 10 Tage Zahlungsfrist. */
	private String bookInvoice(int daysAgo) throws Exception {
		MainWindowTestSupport.start();
		CorporationModelImpl corporation = new CorporationModelImpl();
		corporation.setName("Mahn GmbH");
		corporation.setCountry(ModelHelper.getServices().getCountryService().getByISOCode("DE"));
		assertTrue(corporation.save());
		SequenceModelImpl sequence = new SequenceModelImpl();
		sequence.setName("Gutschriften");
		assertTrue(sequence.save());
		RessortModelImpl ressort = new RessortModelImpl();
		ressort.setName("Verkauf");
		ressort.setRefundSequence(sequence);
		ressort.setCorporation(corporation);
		assertTrue(ressort.save());
		MwstModelImpl mwst = new MwstModelImpl();
		mwst.setCorporation(corporation);
		mwst.setName("MwSt 0%");
		assertTrue(mwst.save());
		// The 14 days and the charge of 5 come back in the first test, as a deadline more than 13
		// days ahead and as the second dunning account entry next to the invoice.
		DunningLevelModel level = ModelHelper.getServices().getDunningLevelService().create();
		level.setCorporation(corporation);
		level.setLevel(1);
		level.setDays(14);
		level.setCharge(5);
		level.setSubject(Locale.GERMANY, "1. Mahnung");
		level.setBody(Locale.GERMANY, "<html><body><p>Bitte zahlen Sie.</p></body></html>");
		assertTrue(level.save());
		style = new StyleModelImpl();
		style.setName("Brief");
		style.setCode("brief");
		style.setType(StyleType.CONTACT_LETTER);
		style.setXsl(XSL);
		style.setLocale(Locale.GERMANY);
		style.setVisible(true);
		assertTrue(style.save());

		customer = MainWindowTestSupport.customer("Säumig AG");
		// nanoTime modulo 100,000,000 keeps the debitor number within eight digits so it fits an
		// int, while still differing between calls and runs.
		customer.setDebiNo((int) (System.nanoTime() % 100000000));
		customer.setLocale(Locale.GERMANY);
		assertTrue(customer.save());
		AddressModel address = customer.createAddress();
		address.setStreet("Weg 1");
		address.setZip("10115");
		address.setCity("Berlin");
		assertTrue(address.save());
		// The serial number is unique per call and is the only key the tests use to find the
		// procedure and its debitor entries again.
		String serialNumber = "M-" + System.nanoTime();
		ProcedureModel procedure = customer.createProcedure(ProcedureState.INVOICE);
		Calendar date = Calendar.getInstance();
		// The invoice date is today minus daysAgo; with the 10 payment days below, 60 puts the due
		// date 50 days in the past, while 0 puts it 10 days ahead, so nothing is overdue.
		date.add(Calendar.DAY_OF_MONTH, -daysAgo);
		procedure.setRessort(ressort);
		procedure.setDate(date.getTime());
		procedure.setSerialNumber(serialNumber);
		procedure.setPaymentDays(10);
		procedure.setStyle(style);
		assertTrue(procedure.save());
		PositionModel position = procedure.createPosition();
		position.setName("Tisch");
		position.setQuantity(1);
		position.setPrice(80);
		position.setHomePrice(80);
		position.setMwst(mwst);
		assertTrue(position.save());
		// Loads the saved procedure back by serial number and books it; store must succeed so that
		// a debitor entry exists for the runner to dun.
		assertTrue(new Accountant().book(new AccountingTools().getProcedureBySerialNumber(serialNumber)).store());
		return serialNumber;
	}

	/** Mahnlauf über die Rechnung, wie DunningAssistent.StartAction. */
	private DunningRunner startRun(String serialNumber) {
		// One dunning customer, keyed by the debitor number in the default currency and limited to
		// the single invoice.
		DunningCustomerModel dunningCustomer = new DunningCustomerModel(customer.getDebiNo(),
				ModelHelper.getServices().getCurrencyService().getDefaultCurrency());
		dunningCustomer.addProcedureSerialNumber(serialNumber);
		DunningRunner runner = new DunningRunner();
		runner.setDunningCustomers(Collections.singletonList(dunningCustomer));
		runner.setStyleMap(Collections.singletonMap(Locale.GERMANY, (StyleModel) style));
		runner.setPaymentsBookedDate(new java.util.Date());
		runner.setStatusListener(new StatusAdapter());
		// The runner works on its own thread (the tests use join and isAlive), so the caller goes
		// on to the confirmation dialog while it runs.
		runner.start();
		return runner;
	}

	@Test
	public void dunsOverdueInvoiceAndStoresLetter() throws Exception {
		String serialNumber = bookInvoice(60);
		DunningRunner runner = startRun(serialNumber);
		// Before storing, the run asks for confirmation; its OK button is clicked on the event
		// thread.
		Dialog confirm = MainWindowTestSupport.dialog("Mahnungslauf speichern?");
		for (JButton button : MainWindowTestSupport.find(confirm, JButton.class)) {
			if ("OK".equals(button.getText())) {
				SwingUtilities.invokeLater(button::doClick);
			}
		}
		// Waits at most 30 seconds for the runner to finish storing before the database is read.
		runner.join(30000);

		DebitorEntryModel invoice = new AccountingTools().getDebitorEntriesByInvoiceNumber(serialNumber).iterator().next();
		assertEquals(1, invoice.getDunningLevel().getLevel());
		// 13 × 86,400,000 ms = 1,123,200,000 ms; a deadline set 14 days after the run passes, an
		// unchanged one 50 days in the past does not.
		assertTrue(invoice.getDeadline().getTime() > System.currentTimeMillis() + 13 * 86400000L);
		CustomerModel loaded = PersistUtil.getInstance().loadCustomer(customer.getID(), false);
		assertEquals(1, loaded.getContacts().size());
		ContactModel letter = loaded.getContacts().iterator().next();
		assertEquals("1. Mahnung", letter.getSubject());
		// Rechnung und Mahngebühr
		assertEquals(2, letter.getDunningAccountEntries().size());
	}

	@Test
	public void leavesInvoiceBeforeDeadlineUndunned() throws Exception {
		// Rechnung von heute, Frist in 10 Tagen: kein Mahnbrief, also nichts zu bestätigen
		String serialNumber = bookInvoice(0);
		DunningRunner runner = startRun(serialNumber);
		// Without a confirmation dialog the runner must end on its own within 10 seconds.
		runner.join(10000);
		assertFalse(runner.isAlive());
		DebitorEntryModel invoice = new AccountingTools().getDebitorEntriesByInvoiceNumber(serialNumber).iterator().next();
		assertNull(invoice.getDunningLevel());
		assertEquals(0, PersistUtil.getInstance().loadCustomer(customer.getID(), false).getContacts().size());
		// der Grund steht im Protokoll, das sich dazu öffnet
		List<String> logged = new ArrayList<>();
		// Collects the messages of every showing log window, reading its first list as
		// ErrorLogItem entries.
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing() && "Protokoll".equals(frame.getTitle())) {
				ListModel<?> items = MainWindowTestSupport.find(frame, JList.class).get(0).getModel();
				for (int i = 0; i < items.getSize(); i++) {
					logged.add(((ErrorLogItem) items.getElementAt(i)).getMessage());
				}
			}
		}
		// The collected messages are the failure text, so a failing run shows what was logged
		// instead.
		assertTrue(logged.toString(), logged.contains("keine f\u00e4lligen Rechnungen gefunden: " + customer.getDebiNo()));
	}

	@Test
	public void interruptStopsRunAndRefreshesDunnedAccount() throws Exception {
		// zwei säumige Kunden; ein Konto-Ereignis zeigt, dass ein Konto neu geladen wird
		List<Object> changed = new Vector<>();
		String first = bookInvoice(60);
		CustomerModel firstCustomer = customer;
		// Listeners are registered per debitor number, once for each customer, so a refresh of
		// either account lands in changed.
		AccountingEventMediator.sharedInstance().addModelChangeListener(customer.getDebiNo(), changed::add);
		String second = bookInvoice(60);
		AccountingEventMediator.sharedInstance().addModelChangeListener(customer.getDebiNo(), changed::add);
		List<OpenEntryModel> ops = new ArrayList<>();
		// Picks the open entries of the two new invoices out of all open entries, the same input
		// DunningAssistent gets in the program.
		for (OpenEntryModel op : new OpenEntryLoader().getAllEntries()) {
			if (first.equals(op.getInvoiceNumber()) || second.equals(op.getInvoiceNumber())) {
				ops.add(op);
			}
		}
		DunningAssistent assistent = new DunningAssistent(ops);
		LicenseModel db = DatabaseTestSupport.licenseModel();
		// A second connection built from the test license data, separate from the program's own
		// connection.
		try (Connection lock = DriverManager.getConnection("jdbc:postgresql://" + db.getHost() + ":" + db.getPort() + "/"
				+ db.getDatabase(), db.getUser(), db.getPassword())) {
			// hält den Lauf im ersten Kunden an, bis "Unterbrechen" bestätigt ist
			lock.setAutoCommit(false);
			// With autocommit off the exclusive lock is held until commit, so any statement of the
			// run on accentry waits.
			lock.createStatement().execute("lock table accentry in access exclusive mode");
			SwingUtilities.invokeLater(() -> {
				assistent.show();
				assistent.getStartAction().actionPerformed(null);
			});
			// An ungranted lock in this database means the run is now waiting on accentry, so it
			// is stuck inside the first customer.
			MainWindowTestSupport.waitFor(() -> {
				try (ResultSet rs = lock.createStatement().executeQuery("select count(*) from pg_locks l join pg_database d"
						+ " on d.oid = l.database where not l.granted and d.datname = current_database()")) {
					return rs.next() && rs.getInt(1) > 0;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			// First cancel the assistant, then confirm the interruption in whatever window asks.
			click("Mahnungen erstellen", "Abbrechen");
			click(null, "Unterbrechen");
			// der Assistent schließt sich gleich nach runner.cancel(); erst dann läuft der Lauf weiter
			MainWindowTestSupport.waitFor(() -> Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing()
					&& w instanceof Frame && String.valueOf(((Frame) w).getTitle()).startsWith("Mahnungen erstellen")));
			// Releases the lock only after the assistant window is gone, so the run resumes with
			// the cancel already set.
			lock.commit();
		}
		// der angefangene Kunde wird fertig gemahnt und gespeichert, der zweite nicht mehr
		MainWindowTestSupport.dialog("Mahnungslauf speichern?");
		// Emptied here so that only model events after the OK click count.
		changed.clear();
		click("Mahnungslauf speichern?", "OK");
		// A change event shows that the saved account has been reloaded, so the contacts can now
		// be read.
		MainWindowTestSupport.waitFor(() -> !changed.isEmpty());
		// The sum over both customers is 1: one got its letter, the other none; which one is not
		// fixed.
		assertEquals(1, PersistUtil.getInstance().loadCustomer(firstCustomer.getID(), false).getContacts().size()
				+ PersistUtil.getInstance().loadCustomer(customer.getID(), false).getContacts().size());
	}

	/** Klickt den Knopf text im sichtbaren Fenster, dessen Titel so beginnt (null: in jedem). */
	private static void click(String title, String text) throws InterruptedException {
		// Searches every showing window whose Frame or Dialog title starts with title; other
		// window types have no title and match only when title is null. The lookup is handed to
		// MainWindowTestSupport.waitFor, which yields the button.
		JButton button = MainWindowTestSupport.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
				if (w.isShowing() && (title == null || t != null && t.startsWith(title))) {
					for (JButton b : MainWindowTestSupport.find(w, JButton.class)) {
						if (text.equals(b.getText())) {
							return b;
						}
					}
				}
			}
			return null;
		});
		// The click is queued on the event thread, so a modal dialog it opens does not block the
		// test thread.
		SwingUtilities.invokeLater(button::doClick);
	}
}
