/*
 * These tests exercise the accounting workflow against a test database, using one corporation,
 * ressort, 19% tax rate and customer that setUp creates fresh for each test. The bookInvoice and
 * bookForeignInvoice helpers save an invoice procedure with one position and book it through
 * Accountant. Tests then check the resulting receipts, open entries, reports, the SEPA export and
 * the ESR payment import. openEntry and table find results by invoice number or by window title.
 * GUI tests call MainWindowTestSupport.start first, drive Swing windows and file dialogs on the
 * event thread, and poll with waitFor until asynchronous loads have filled their tables.
 */
package de.garvirel.pleasure.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.accounting.openentry.OpenEntryLoader;
import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.accounting.openentry.OpenEntryTableModel;
import de.garvirel.pleasure.accounting.openentry.OpenEntryXMLModel;
import de.garvirel.pleasure.accounting.openentry.action.SEPAXMLExport;
import de.garvirel.pleasure.accounting.openentry.customerbalance.CustomerBalanceListModel;
import de.garvirel.pleasure.accounting.payment.PaymentController;
import de.garvirel.pleasure.accounting.payment.PaymentSourceModel;
import de.garvirel.pleasure.accounting.payment.esr.ESRUtility;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.postprocess.SEPAUtil;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionAddonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SEPAMandateModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.accounting.filter.InvoiceNumberFilter;
import de.garvirel.pleasure.accounting.monthlyreport.MonthlyReportController;
import de.garvirel.pleasure.accounting.receiptsview.ReceiptListController;
import de.garvirel.pleasure.backend.model.global.impl.AccountModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.BankModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.CorporationModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.MwstModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.RessortModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.SequenceModelImpl;
import de.garvirel.pleasure.backend.model.misc.AccountGroup;
import de.garvirel.pleasure.backend.model.misc.DebitorEntryModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.UnBookedProcedureReportModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.editor.global.ReceiptEditor;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;
import de.garvirel.pleasure.report.productsbyincome.ProductsByIncomeReportController;
import de.garvirel.pleasure.report.taxbyincome.TaxByIncomeReportController;
import de.garvirel.ui.model.ListTableModel;
import de.garvirel.ui.swing.WJDateField;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Before;
import org.junit.Test;

/**
 * Buchhaltung: Verbuchen ungebuchter Rechnungen, offene Posten, Zahlung und
 * uneinbringliche Forderung, Zahlungseingänge, Debitoren-Konto und Buchungen,
 * wie UnBookedController, OpenEntryView, BookAsPayedRunner, BookAsIrrecoverableRunner und
 * PaymentController die Klassen verbinden.
 */
public class AccountingJobsTest {

	/**
	 * Rebuilt by setUp before every test; every invoice booked by the helpers uses ressort and
	 * mwst, which both belong to corporation.
	 */
	private CorporationModelImpl corporation;
	private RessortModelImpl ressort;
	private MwstModelImpl mwst;
	private CustomerModel customer;
	private AccountingTools tools;

	@Before
	public void setUp() {
		// The database must be running before any of the saves below, each of which is asserted to
		// succeed.
		DatabaseTestSupport.start();
		corporation = new CorporationModelImpl();
		corporation.setName("Buchhaltung AG");
		assertTrue(corporation.save());
		SequenceModelImpl sequence = new SequenceModelImpl();
		sequence.setName("Gutschriften");
		assertTrue(sequence.save());
		ressort = new RessortModelImpl();
		ressort.setName("Verkauf");
		ressort.setRefundSequence(sequence);
		ressort.setCorporation(corporation);
		assertTrue(ressort.save());
		AccountModelImpl taxAccount = new AccountModelImpl();
		taxAccount.setName("Umsatzsteuer 19%");
		taxAccount.setNumber(3806);
		taxAccount.setCorporation(corporation);
		assertTrue(taxAccount.save());
		// Rate 0.19 with its own tax account; booked tax amounts in the tests are 19% of the net,
		// e.g. 100.00 net gives 19.00.
		mwst = new MwstModelImpl();
		mwst.setCorporation(corporation);
		mwst.setName("MwSt 19%");
		mwst.setValue(0.19);
		mwst.setAccount(taxAccount);
		assertTrue(mwst.save());
		// wie nach dem Anlegen in der Administration
		ModelHelper.getServices().getMwstService().refresh();
		customer = ModelHelper.createCustomer();
		customer.setName("Schuldner GmbH");
		// A debitor number derived from the clock differs from run to run, so
		// getAccEntries(customer.getDebiNo()) returns only this test's entries and get(0) is this
		// test's invoice.
		customer.setDebiNo((int) (System.nanoTime() % 100000000));
		assertTrue(customer.save());
		// Registers the saved customer in the shared cache so code that resolves customers from it
		// finds this one.
		ModelHelper.getCustomerCache().put(customer);
		// Shared helper for queries on unbooked procedures, account entries and procedures by
		// serial number.
		tools = new AccountingTools();
	}

	/** Rechnung über 2 x 50.00 netto zu 19%, verbucht wie UnBookedController. */
	private String bookInvoice() throws Exception {
		return bookInvoice(new Date());
	}

	/**
	 * Builds the invoice described above: 2 x 50.00 net at 19% gives 100.00 revenue plus 19.00
	 * tax, so 119.00 on the debitor account. The serial number from nanoTime is unique per call
	 * and is the key that isUnbooked, openEntry and the tests use to find this invoice.
	 */
	private String bookInvoice(Date date) throws Exception {
		String serialNumber = "R-" + System.nanoTime();
		ProcedureModel procedure = customer.createProcedure(ProcedureState.INVOICE);
		procedure.setRessort(ressort);
		procedure.setDate(date);
		procedure.setSerialNumber(serialNumber);
		procedure.setPaymentDays(30);
		assertTrue(procedure.save());
		PositionModel position = procedure.createPosition();
		position.setName("Tisch");
		position.setQuantity(2);
		position.setPrice(50);
		// Home price equals price, so home-currency amounts equal invoice amounts here, unlike
		// bookForeignInvoice.
		position.setHomePrice(50);
		position.setNetto(true);
		position.setMwst(mwst);
		position.setAccount(8400);
		assertTrue(position.save());

		// Precondition: the saved invoice must show as unbooked, otherwise the later check that
		// booking removed it would prove nothing.
		assertTrue(isUnbooked(serialNumber));
		// The procedure is reloaded by serial number before booking; book only yields a
		// Transaction, and nothing is persisted until store succeeds.
		Transaction transaction = new Accountant().book(tools.getProcedureBySerialNumber(serialNumber));
		assertTrue(transaction.store());
		return serialNumber;
	}

	/**
	 * Linear scan of the unbooked-procedure report; returns true at the first row with this serial
	 * number.
	 */
	private boolean isUnbooked(String serialNumber) {
		for (UnBookedProcedureReportModel report : tools.getUnBookedProcedures()) {
			if (serialNumber.equals(report.getSerialNumber())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads all open entries on every call, so it reflects payments saved since the last call;
	 * returns null if no entry carries the invoice number.
	 */
	private OpenEntryModel openEntry(String serialNumber) {
		for (OpenEntryModel op : new OpenEntryLoader().getAllEntries()) {
			if (serialNumber.equals(op.getInvoiceNumber())) {
				return op;
			}
		}
		return null;
	}

	@Test
	public void booksUnbookedInvoiceOnDebitorAccount() throws Exception {
		String serialNumber = bookInvoice();
		assertFalse(isUnbooked(serialNumber));
		// Debitor 119.00 im Soll, Erlöse 100.00 und Steuer 19.00 im Haben
		ReceiptModel receipt = tools.getAccEntries(customer.getDebiNo()).get(0).getReceipt();
		assertEquals("RA", receipt.getGroupName());
		// A balanced receipt has equal sums, e.g. debit 119.00 on the debitor against credits of
		// 100.00 revenue and 19.00 tax.
		double debit = 0, credit = 0;
		for (AccEntryModel entry : receipt.getEntries()) {
			if (entry.isDebit()) debit += entry.getAmount(); else credit += entry.getAmount();
		}
		assertEquals(119.0, debit, 0.001);
		assertEquals(119.0, credit, 0.001);
		assertEquals(0.19, tools.getDominantMwstForInvoiceNumber(serialNumber).getValue(), 0.0001);
	}

	/** Buchung bearbeiten (ReceiptEditor): nur das Fälligkeitsdatum der Rechnung ändern und speichern. */
	@Test
	public void savesChangedDueDateOfInvoiceReceipt() throws Exception {
		// The receipt editor needs the running main window context.
		MainWindowTestSupport.start();
		bookInvoice();
		ReceiptModel receipt = tools.getAccEntries(customer.getDebiNo()).get(0).getReceipt();
		Date due = new GregorianCalendar(2031, Calendar.MARCH, 15).getTime();
		// A one-element array lets the lambda run on the event thread hand the created editor back
		// to the test thread.
		ReceiptEditor[] editor = new ReceiptEditor[1];
		SwingUtilities.invokeAndWait(() -> editor[0] = new ReceiptEditor(receipt));
		JFrame frame = editor[0].getFrame();
		// Reaches the private view and receiptPanel fields by reflection to get at the due-date
		// input.
		Object metadata = OrderTestSupport.field(OrderTestSupport.field(editor[0], "view"), "receiptPanel");
		// The date field is a Swing component, so it is changed on the event thread; checked
		// reflection errors are rethrown unchecked because the Runnable cannot throw them.
		SwingUtilities.invokeAndWait(() -> {
			try {
				((WJDateField) OrderTestSupport.field(metadata, "dueDateField")).setDate(due);
			} catch (Exception exc) {
				throw new IllegalStateException(exc);
			}
		});
		assertTrue(OrderTestSupport.button(frame, "Speichern").isEnabled());
		OrderTestSupport.click(frame, "Speichern");
		// Saving closes the editor, so the frame becoming undisplayable marks the end of the save;
		// the due date is then read back through a fresh query.
		MainWindowTestSupport.waitFor(() -> !frame.isDisplayable());
		assertEquals(due, tools.getAccEntries(customer.getDebiNo()).get(0).getReceipt().getDueDate());
	}

	@Test
	public void findsEntryByWholeAmountInAccountFilter() throws Exception {
		bookInvoice();
		// Suchfeld im Konto: "119" findet die Debitorbuchung über 119.00
		AccEntryModel entry = tools.getAccEntries(customer.getDebiNo()).get(0);
		// The search text has no decimals, yet it matches the entry amount 119.00.
		assertTrue(new InvoiceNumberFilter("119").isValid(entry));
	}

	@Test
	public void listsOpenEntryUpToKeyDate() throws Exception {
		String serialNumber = bookInvoice();
		OpenEntryModel op = openEntry(serialNumber);
		// The open claim appears as a negative balance, -119.00, the full gross amount.
		assertEquals(-119.0, op.getBalance(), 0.001);
		assertEquals(customer.getName(), op.getCustomerName());

		// Zeile wie in der Tabelle der offenen Posten; die Rechnung hat keine Zahlungsart
		OpenEntryTableModel table = new OpenEntryTableModel();
		table.setRawData(Collections.singletonList(op));
		// Reads every column of the single row; the point is that no column fails for an invoice
		// without a payment type, so the values are not checked.
		for (int column = 0; column < table.getColumnCount(); column++) {
			table.getValueAt(0, column);
		}

		OpenEntryLoader loader = new OpenEntryLoader();
		// A key date of 1 Jan 2000 lies before the invoice date, so the loader must leave the
		// invoice out.
		loader.setKeyDate(new GregorianCalendar(2000, 0, 1).getTime());
		for (OpenEntryModel entry : loader.getOpenEntries()) {
			assertFalse(serialNumber.equals(entry.getInvoiceNumber()));
		}
	}

	@Test
	public void customerBalancesKeepTwoCustomersOnOneAccount() {
		// Excel-Blatt "Kunden-Saldi": zwei Kunden mit derselben Debitorennummer, je 119.00 offen
		CustomerBalanceListModel balances = new CustomerBalanceListModel(Arrays.asList(openInvoice(1L), openInvoice(2L)));
		assertEquals(2, balances.getBalanceModels().size());
		assertEquals(238.0, balances.getTotalDebitAmount(), 0.001);
		assertEquals(238.0, balances.getTotalBalanceAmount(), 0.001);
	}

	@Test
	public void printedOpenEntryTotalAgreesWithTheEntry() throws Exception {
		MainWindowTestSupport.start(); // angemeldeter Benutzer wie beim Drucken der offenen Posten
		// Renders a single booked entry as XML and parses it back, so the printed total can be
		// compared with the entry's own balance text.
		Element list = DocumentHelper.parseText(new OpenEntryXMLModel(Collections.singletonList(openEntry(bookInvoice()))).asXML()).getRootElement();
		assertEquals(list.element("entry").elementText("balance"), list.element("meta").elementText("total"));
	}

	/**
	 * Builds an unsaved open entry holding one debit of 119.00 in group RA on account 10000 for
	 * the given customer ID.
	 */
	private static OpenEntryModel openInvoice(long customerID) {
		DebitorEntryModel invoice = new DebitorEntryModel();
		invoice.setCustomerID(customerID);
		invoice.setAccount(10000);
		invoice.setGroupName("RA");
		invoice.setIsDebit(true);
		invoice.setAmount(119.0);
		OpenEntryModel op = new OpenEntryModel();
		op.add(invoice);
		return op;
	}

	@Test
	public void leavesInvoiceOfNextDayOutAtKeyDate() throws Exception {
		// Stichtag heute 12:00, Rechnung morgen 08:00
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		// Cloned so that the minute of 0 set on noon carries over and only day and hour change.
		Calendar tomorrow = (Calendar) noon.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 8);
		String serialNumber = bookInvoice(tomorrow.getTime());
		OpenEntryLoader loader = new OpenEntryLoader();
		loader.setKeyDate(noon.getTime());
		for (OpenEntryModel entry : loader.getOpenEntries()) {
			assertFalse(serialNumber.equals(entry.getInvoiceNumber()));
		}
	}

	@Test
	public void booksPaymentAndIrrecoverableClaim() throws Exception {
		// Auswahl als bezahlt verbuchen (BookAsPayedRunner)
		String paid = bookInvoice();
		// Builds the default payment receipt for the whole open entry; it needs a date before
		// saveAll, and afterwards the open entry must be balanced.
		ReceiptModel payment = new Accountant().createDefaultBookAsPayedReceipt(openEntry(paid));
		payment.setDate(new Date());
		assertTrue(payment.saveAll());
		assertTrue(openEntry(paid).isBalanced());

		// Uneinbringlich: Forderung 119.00 ausbuchen, davon 19.00 Steuer
		AccountModelImpl irrecoverable = new AccountModelImpl();
		irrecoverable.setName("Uneinbringliche Forderungen");
		irrecoverable.setNumber(2400);
		irrecoverable.setCorporation(corporation);
		irrecoverable.setMwst(mwst);
		irrecoverable.setAccountGroup(AccountGroup.IRRECOVERABLE);
		assertTrue(irrecoverable.save());
		// Reloads cached accounts so the runner can find the new account.
		ModelHelper.getServices().getAccountService().refresh();
		String lost = bookInvoice();
		ReceiptModel invoice = null;
		// Picks the invoice receipt (group RA) of the second invoice among all entries on the
		// debitor, which also holds the first invoice and its payment.
		for (AccEntryModel entry : tools.getAccEntries(customer.getDebiNo())) {
			if (lost.equals(entry.getInvoiceNumber()) && "RA".equals(entry.getReceipt().getGroupName())) {
				invoice = entry.getReceipt();
			}
		}
		assertNotNull(invoice);
		// Writing off 119.00 gross yields 119.00 / 1.19 = 100.00 net on account 2400 and 19.00 in
		// its tax entry, and leaves the open entry balanced.
		new BookAsIrrecoverableRunner(invoice, 119.0).run();
		OpenEntryModel op = openEntry(lost);
		assertTrue(op.isBalanced());
		ReceiptModel deduction = null;
		for (AccEntryModel entry : tools.getAccEntries(2400)) {
			if (entry.getReceipt().getInvoiceNumber().equals(lost)) {
				deduction = entry.getReceipt();
				assertEquals(100.0, entry.getAmount(), 0.001);
				assertEquals(19.0, entry.getTaxEntry().getAmount(), 0.001);
			}
		}
		assertNotNull(deduction);
	}

	/** Rechnung in CHF über 100.00 netto zu 19% (Heimpreis 80.00 EUR), auf Wunsch mit 10% Rabatt, verbucht wie UnBookedController. */
	private String bookForeignInvoice(boolean discount) throws Exception {
		String serialNumber = "R-" + System.nanoTime();
		ProcedureModel procedure = customer.createProcedure(ProcedureState.INVOICE);
		procedure.setRessort(ressort);
		procedure.setDate(new Date());
		procedure.setSerialNumber(serialNumber);
		procedure.setPaymentDays(30);
		procedure.setCurrency(Currency.getInstance("CHF"));
		assertTrue(procedure.save());
		PositionModel position = procedure.createPosition();
		position.setName("Tisch");
		position.setQuantity(1);
		position.setPrice(100);
		position.setHomePrice(80);
		position.setNetto(true);
		position.setMwst(mwst);
		position.setAccount(8400);
		if (discount) {
			PositionAddonModel addon = position.createAddon();
			addon.setName("Rabatt");
			addon.setValue(0.1);
			// The created addon is added to the position's list explicitly before the position is
			// saved.
			position.getAddons().add(addon);
		}
		assertTrue(position.save());
		Transaction transaction = new Accountant().book(tools.getProcedureBySerialNumber(serialNumber));
		assertTrue(transaction.store());
		return serialNumber;
	}

	@Test
	public void booksDiscountOfForeignInvoiceInHomeCurrency() throws Exception {
		bookForeignInvoice(true);
		// 80.00 EUR abzüglich 8.00 EUR Rabatt plus 13.68 Steuer: Soll und Haben je 85.68 EUR
		ReceiptModel receipt = tools.getAccEntries(customer.getDebiNo()).get(0).getReceipt();
		double debit = 0, credit = 0;
		for (AccEntryModel entry : receipt.getEntries()) {
			if (entry.isDebit()) debit += entry.getAmount(); else credit += entry.getAmount();
		}
		assertEquals(85.68, debit, 0.001);
		assertEquals(85.68, credit, 0.001);
	}

	@Test
	public void booksForeignIrrecoverableClaimAtInvoiceRate() throws Exception {
		AccountModelImpl irrecoverable = new AccountModelImpl();
		irrecoverable.setName("Uneinbringliche Forderungen");
		irrecoverable.setNumber(2400);
		irrecoverable.setCorporation(corporation);
		irrecoverable.setMwst(mwst);
		irrecoverable.setAccountGroup(AccountGroup.IRRECOVERABLE);
		assertTrue(irrecoverable.save());
		ModelHelper.getServices().getAccountService().refresh();
		// Without discount the invoice is 100.00 + 19.00 = 119.00 CHF, which at 1.25 is 95.20 EUR.
		String lost = bookForeignInvoice(false);
		// Forderung 95.20 EUR = 119.00 CHF, Kurs 1.25 CHF je EUR
		ReceiptModel invoice = tools.getAccEntries(customer.getDebiNo()).get(0).getReceipt();
		// The runner gets the EUR amount; it must derive the CHF amounts from the invoice's own
		// rate, not a current one.
		new BookAsIrrecoverableRunner(invoice, 95.2).run();
		OpenEntryModel op = openEntry(lost);
		assertTrue(op.isBalanced());
		// auch in CHF ausgeglichen
		assertNull(op.getForeignBalance());
		AccEntryModel deduction = null;
		for (AccEntryModel entry : tools.getAccEntries(2400)) {
			if (lost.equals(entry.getReceipt().getInvoiceNumber())) {
				deduction = entry;
			}
		}
		// The write-off on account 2400 keeps the CHF amounts, 100.00 net and 19.00 tax, together
		// with rate 1.25.
		assertEquals(100.0, deduction.getForeignAmount(), 0.001);
		assertEquals(19.0, deduction.getTaxEntry().getForeignAmount(), 0.001);
		assertEquals(1.25, deduction.getTaxEntry().getConversionRate(), 0.0001);
	}

	/** Rechnung über 119.00, als bezahlt auf das Bankkonto 1200 verbucht. */
	private String bookPaidInvoice() throws Exception {
		// Creates a bank on accounting account 1200 and reloads the bank and ressort services so
		// the paid-invoice receipt built below can use it.
		BankModelImpl bank = new BankModelImpl();
		bank.setTitle("Hausbank");
		bank.setAccountingAccount(1200);
		assertTrue(bank.save());
		ModelHelper.getServices().getBankService().refresh();
		ModelHelper.getServices().getRessortService().refresh();
		String serialNumber = bookInvoice();
		ReceiptModel payment = new Accountant().createDefaultBookAsPayedReceipt(openEntry(serialNumber));
		payment.setDate(new Date());
		assertTrue(payment.saveAll());
		return serialNumber;
	}

	/** Die Tabelle im zuletzt erzeugten Fenster mit dem Titel, sobald sie Zeilen hat. */
	private TableModel table(String title) throws Exception {
		return MainWindowTestSupport.waitFor(() -> {
			TableModel found = null;
			for (Window window : Window.getWindows()) {
				if (window instanceof Frame && title.equals(((Frame) window).getTitle())) {
					for (JTable table : MainWindowTestSupport.find((Frame) window, JTable.class)) {
						found = table.getModel();
					}
				}
			}
			return found != null && found.getRowCount() > 0 ? found : null;
		});
	}

	@Test
	public void showsMonthlyDebitorTotalsAndReceipts() throws Exception {
		MainWindowTestSupport.start();
		String first = bookInvoice();
		String second = bookInvoice();
		MonthlyReportController controller = new MonthlyReportController();
		// die Zeilen kommen auf dem Event-Thread in die Tabelle
		List<Boolean> onEventThread = new Vector<>();
		Window frame = OrderTestSupport.window("monatliche Debitoren-Zusammenfassung");
		// The listener is attached on the event thread before loading starts, so every table event
		// from the load is recorded.
		SwingUtilities.invokeAndWait(() -> MainWindowTestSupport.find(frame, JTable.class).get(0).getModel()
				.addTableModelListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread())));
		controller.loadData(Calendar.getInstance().get(Calendar.YEAR), corporation, null);
		TableModel model = table("monatliche Debitoren-Zusammenfassung");
		// At least one event must have arrived, and none may have come from another thread.
		MainWindowTestSupport.waitFor(() -> !onEventThread.isEmpty());
		assertFalse(onEventThread.contains(false));
		// ein Monat und die Summe: beide Rechnungen im Soll des Debitors
		assertEquals(2, model.getRowCount());
		assertEquals(238.0, (Double) model.getValueAt(0, 1), 0.001);
		assertEquals("Total", model.getValueAt(1, 0));
		assertEquals(238.0, (Double) model.getValueAt(1, 1), 0.001);
		assertEquals(238.0, (Double) model.getValueAt(1, 4), 0.001);

		// Auswertung ▸ Buchungen: beide Rechnungsbelege stehen in der Liste des Jahres
		new ReceiptListController.ShowAction().actionPerformed(null);
		TableModel receipts = table("Buchungen");
		for (String serialNumber : new String[] { first, second }) {
			// For each invoice, waits until some row has group RA in column 0 and its serial
			// number in column 3.
			MainWindowTestSupport.waitFor(() -> {
				for (int row = 0; row < receipts.getRowCount(); row++) {
					if ("RA".equals(receipts.getValueAt(row, 0)) && serialNumber.equals(receipts.getValueAt(row, 3))) {
						return true;
					}
				}
				return false;
			});
		}
	}

	@Test
	public void reportsTaxOfPaidInvoices() throws Exception {
		MainWindowTestSupport.start();
		// One paid and one still open invoice; only the paid one may appear in the report of tax
		// by payments received.
		String paid = bookPaidInvoice();
		String open = bookInvoice();
		new TaxByIncomeReportController().refreshTableContent(corporation, null, null, null);
		TableModel model = table("Steuerabrechnung nach Zahlungseing\u00e4ngen");
		assertEquals(1, model.getRowCount());
		assertEquals(paid, model.getValueAt(0, 1));
		// Columns 9 and 10 hold net and tax of the paid invoice, 100.00 and 19.00.
		assertEquals(100.0, (Double) model.getValueAt(0, 9), 0.001);
		assertEquals(19.0, (Double) model.getValueAt(0, 10), 0.001);
		assertFalse(open.equals(model.getValueAt(0, 1)));
	}

	@Test
	public void reportsProductsOfPaymentsInPeriodOnly() throws Exception {
		MainWindowTestSupport.start();
		bookPaidInvoice();
		ProductsByIncomeReportController controller = new ProductsByIncomeReportController();
		controller.refreshTableContent(corporation, null, null, null);
		TableModel model = table("Produkte nach Zahlungseing\u00e4ngen");
		assertEquals(1, model.getRowCount());
		// Column 2 is the quantity of the paid position, 2 tables.
		assertEquals(2.0, (Double) model.getValueAt(0, 2), 0.001);
		// ein Zeitraum ohne Zahlungen: keine Produkte
		Date past = new GregorianCalendar(2000, 0, 1).getTime();
		// Re-querying a year-2000 period with no payments must empty the same model found above.
		controller.refreshTableContent(corporation, null, past, past);
		MainWindowTestSupport.waitFor(() -> model.getRowCount() == 0);
	}

	@Test
	public void countsCollectivePaymentOnceBesideOpenInvoice() throws Exception {
		MainWindowTestSupport.start();
		bookPaidInvoice();
		// Sammelzahlung: ein Zahlungseingang begleicht zwei weitere Rechnungen
		ReceiptModel payment = new Accountant().createDefaultBookAsPayedReceipt(openEntry(bookInvoice()));
		for (AccEntryModel entry : new Accountant().createDefaultBookAsPayedReceipt(openEntry(bookInvoice())).getEntries()) {
			entry.setReceipt(payment);
			payment.getEntries().add(entry);
		}
		payment.setDate(new Date());
		assertTrue(payment.saveAll());
		// eine offene Rechnung daneben
		bookInvoice();
		new ProductsByIncomeReportController().refreshTableContent(corporation, null, null, null);
		TableModel model = table("Produkte nach Zahlungseing\u00e4ngen");
		// Read by reflection: 119.00 from the first paid invoice plus 238.00 from the collective
		// payment gives 357.00; the open invoice adds nothing and the collective receipt is
		// counted once.
		assertEquals(357.0, (Double) OrderTestSupport.field(model, "paymentsInAmount"), 0.001);
	}

	@Test
	public void exportsSepaAndMarksRecurringMandateUsed() throws Exception {
		File file = File.createTempFile("sepa", ".xml");
		file.deleteOnExit();
		// A successful export must mark the mandate as used (isFirst false) and write it as a
		// first debit, sequence type FRST.
		assertFalse(exportSepa(file));
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("<SeqTp>FRST</SeqTp>"));
	}

	@Test
	public void keepsMandateFirstWhenSepaFileCannotBeWritten() throws Exception {
		// der gewählte Ordner fehlt: keine Datei, also bleibt die nächste Lastschrift eine Erst-Lastschrift
		assertTrue(exportSepa(new File(Files.createTempDirectory("sepa").toFile(), "fehlt/sepa.xml")));
		MainWindowTestSupport.dialog("Fehler").dispose();
	}

	/** Exportiert eine Rechnung mit Wiederholungs-Mandat; true, wenn das Mandat danach noch als erstes gilt. */
	private boolean exportSepa(File file) throws Exception {
		MainWindowTestSupport.start();
		corporation.setSepaCreditorID("DE98ZZZ09999999999");
		assertTrue(corporation.save());
		CustomerBankModel bank = customer.createBank();
		bank.setIBAN("DE02120300000000202051");
		bank.setBIC("BYLADEM1001");
		SEPAMandateModel mandate = new SEPAMandateModel();
		mandate.setCorporation(corporation);
		mandate.setToken("M-" + System.nanoTime());
		bank.getSepaMandates().add(mandate);
		assertTrue(bank.save());
		String serialNumber = bookInvoice();
		ProcedureModel procedure = tools.getProcedureBySerialNumber(serialNumber);
		procedure.setPaymentType(PaymentType.DIRECTDEBIT);
		procedure.setCustomerBankIBAN(bank.getIBAN());
		procedure.setCustomerBankBIC(bank.getBIC());
		procedure.setBankHolder(corporation.getName());
		procedure.setBankIBAN("DE02100500000054540402");
		procedure.setBankBIC("BELADEBEXXX");
		// The invoice refers to the mandate by its token, and that token is used again to find the
		// mandate after reloading.
		procedure.setSepaMandateID(mandate.getToken());
		procedure.setSepaMandateDate(new Date());
		procedure.setSepaMandateType(SEPAUtil.TYPE_RECURRING);
		assertTrue(procedure.save());

		// Ablage ▸ "SEPA-Lastschriften exportieren" mit dem offenen Posten, Datei speichern
		Thread export = new Thread(new SEPAXMLExport(Collections.singletonList(openEntry(serialNumber))));
		export.start();
		FileDialog chooser = (FileDialog) MainWindowTestSupport.dialog("Speichern");
		SwingUtilities.invokeAndWait(() -> {
			chooser.setDirectory(file.getParent() + File.separator);
			chooser.setFile(file.getName());
			chooser.setVisible(false);
		});
		export.join();
		CustomerModel loaded = PersistUtil.getInstance().loadCustomer(customer.getID(), false);
		return loaded.getBankByIBAN(bank.getIBAN()).getSepaMandate(mandate.getToken()).isFirst();
	}

	/** Aktionen ▸ Zahlungseingänge: eine VESR-Datei mit zwei Zahlungen für offene Rechnungen und einer unbekannten Referenz. */
	@Test
	public void importsEsrPaymentsAndBooksMatchedOnes() throws Exception {
		MainWindowTestSupport.start();
		// eine eigene Teilnehmernummer, damit keine Bank anderer Tests passt
		String middle = String.valueOf(100000 + System.nanoTime() % 900000);
		BankModelImpl bank = new BankModelImpl();
		bank.setTitle("Postfinance");
		bank.setAccountingAccount(1020);
		bank.setEsrMemberNumber("01-" + middle + "-6");
		assertTrue(bank.save());
		ModelHelper.getServices().getBankService().refresh();
		String first = bookInvoice();
		String second = bookInvoice();
		// VESR-Sätze: Typ 002, Teilnehmer, Referenz, Betrag 119.00, Buchungsdatum 11.12.26
		StringBuilder lines = new StringBuilder();
		for (String serialNumber : new String[] { first, second, null }) {
			// Each reference is a 26-digit zero-padded number plus the check digit from
			// ESRUtility; the first two are stored on the invoices, the third matches nothing.
			String base = String.format("%026d", System.nanoTime());
			String reference = base + ESRUtility.getInstance().checkSum(base);
			if (serialNumber != null) {
				ProcedureModel procedure = tools.getProcedureBySerialNumber(serialNumber);
				procedure.setEsrReference(reference);
				assertTrue(procedure.save());
			}
			// Fixed-width record: type and member number, the 27-character reference, amount
			// 0000011900 in cents (119.00), padding, booking date 261211 and more padding, ending
			// in CRLF.
			lines.append("00201" + middle + "6" + reference + "0000011900" + String.format("%022d", 0) + "261211"
					+ String.format("%021d", 0) + "\r\n");
		}
		File file = File.createTempFile("vesr", ".v11");
		file.deleteOnExit();
		Files.write(file.toPath(), lines.toString().getBytes(StandardCharsets.US_ASCII));

		// Ablage ▸ "ESR Datei einlesen", Datei wählen; geprüft wird Zeile für Zeile
		SwingUtilities.invokeAndWait(() -> new PaymentController.ShowAction().actionPerformed(null));
		JFrame frame = (JFrame) OrderTestSupport.window("Zahlungseing\u00e4nge");
		// Clicks the first item of the frame's first menu, which opens the file dialog.
		SwingUtilities.invokeAndWait(frame.getJMenuBar().getMenu(0).getItem(0)::doClick);
		FileDialog chooser = (FileDialog) MainWindowTestSupport.dialog("\u00d6ffnen");
		SwingUtilities.invokeAndWait(() -> {
			chooser.setDirectory(file.getParent() + File.separator);
			chooser.setFile(file.getName());
			chooser.setVisible(false);
		});
		@SuppressWarnings("unchecked")
		ListTableModel<PaymentSourceModel> payments = (ListTableModel<PaymentSourceModel>) table("Zahlungseing\u00e4nge");
		// Both matched payments must be marked for import before the import button is clicked.
		MainWindowTestSupport.waitFor(() -> payments.getData().stream()
				.filter(p -> p.getBookable() != null && p.getBookable().isDoImport()).count() == 2);

		// "Ausgewählte importieren": gebucht werden die beiden Zahlungen, die unbekannte bleibt stehen
		OrderTestSupport.click(frame, "Ausgew\u00e4hlte importieren");
		// After the import only the unknown reference is left, with no invoice number.
		MainWindowTestSupport.waitFor(() -> payments.getRowCount() == 1);
		assertNull(payments.getValue(0).getInvoiceNumber());
		for (String serialNumber : new String[] { first, second }) {
			assertTrue(openEntry(serialNumber).isBalanced());
			ReceiptModel payment = null;
			for (AccEntryModel entry : tools.getAccEntries(customer.getDebiNo())) {
				// Finds the payment receipt (group ZE) for this invoice; its bank entry must debit
				// account 1020 with 119.00.
				if (serialNumber.equals(entry.getInvoiceNumber()) && "ZE".equals(entry.getReceipt().getGroupName())) {
					payment = entry.getReceipt();
				}
			}
			// Zahlungseingang: Bankkonto 1020 im Soll
			assertTrue(payment.getEntries().stream()
					.anyMatch(e -> e.isDebit() && e.getAccount() == 1020 && Math.abs(e.getAmount() - 119.0) < 0.001));
		}
	}
}
