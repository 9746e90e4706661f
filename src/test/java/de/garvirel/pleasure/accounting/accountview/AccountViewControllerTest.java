/*
 * Tests the account tab controller of a customer whose invoice has been booked. The first test
 * checks that the loaded entries reach the table only on the event thread and that a label shows
 * the formatted debitor balance. The second test blocks the first load with a PostgreSQL table
 * lock, switches to another customer, releases the lock, and then checks that the older load does
 * not fill the table.
 */
package de.garvirel.pleasure.accounting.accountview;

import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Reiter "Konto" eines Kunden: nach dem Verbuchen einer Rechnung zeigt die Tabelle ihre
 * Buchung und die Übersicht als Saldo die Forderung auf dem Debitorenkonto.
 */
public class AccountViewControllerTest {

	@Test
	public void bookedInvoiceShowsInTheAccount() throws Exception {
		OrderTestSupport.start();
		CustomerModel customer = OrderTestSupport.customer("Kunde " + System.nanoTime());
		ProcedureModel invoice = OrderTestSupport.procedure(customer,
				OrderTestSupport.product("Stuhl" + System.nanoTime(), 100), ProcedureState.INVOICE);
		// wie "Verbuchen" beim Abschließen des Vorgangs
		new Accountant().book(invoice).store();

		AccountViewController controller = new AccountViewController();
		JFrame frame = new JFrame();
		JTable table = MainWindowTestSupport.find(controller.getView(), JTable.class).get(0);
		// die Tabelle bekommt das geladene Konto auf dem Event-Thread
		AtomicBoolean offEventThread = new AtomicBoolean();
		// compareAndSet from false only, so the flag turns true at the first event off the event
		// thread and stays true.
		table.getModel().addTableModelListener(e -> offEventThread.compareAndSet(false, !SwingUtilities.isEventDispatchThread()));
		SwingUtilities.invokeAndWait(() -> {
			frame.setContentPane(controller.getView());
			frame.pack();
			frame.setVisible(true);
			// The view is shown and the customer with its debitor number is set on the event
			// thread; loading then fills the table asynchronously.
			controller.setModels(customer, customer.getDebiNo());
		});
		waitFor(() -> table.getRowCount() > 0);
		// der Saldo ist die Forderung der Rechnung auf dem Debitorenkonto
		List<?> debit = PersistUtil.getInstance().query("select e.amount from AccEntryModelImpl e where e.invoiceNumber = '"
				+ invoice.getSerialNumber() + "' and e.account = " + customer.getDebiNo());
		String saldo = GUI.getDefaultNumberformat().format(((Number) debit.get(0)).doubleValue()) + " EUR";
		waitFor(() -> {
			for (JLabel label : MainWindowTestSupport.find(controller.getView(), JLabel.class)) {
				if (label.getText() != null && label.getText().contains(saldo)) {
					return true;
				}
			}
			return false;
		});
		assertTrue(table.getRowCount() > 0);
		assertFalse(offEventThread.get());
		frame.dispose();
	}

	@Test
	public void nextCustomerNeverShowsTheAccountStillLoading() throws Exception {
		OrderTestSupport.start();
		CustomerModel customer = OrderTestSupport.customer("Kunde " + System.nanoTime());
		new Accountant().book(OrderTestSupport.procedure(customer,
				OrderTestSupport.product("Stuhl" + System.nanoTime(), 100), ProcedureState.INVOICE)).store();
		CustomerModel next = OrderTestSupport.customer("Neukunde " + System.nanoTime());
		AccountViewController controller = new AccountViewController();
		JFrame frame = new JFrame();
		LicenseModel db = DatabaseTestSupport.licenseModel();
		// A second connection to the same test database holds the lock independently of the
		// application's connection.
		try (Connection lock = DriverManager.getConnection("jdbc:postgresql://" + db.getHost() + ":" + db.getPort() + "/"
				+ db.getDatabase(), db.getUser(), db.getPassword())) {
			// hält das Laden des ersten Kontos an, bis der nächste Kunde (ohne Debitorennummer) gewählt ist
			lock.setAutoCommit(false);
			lock.createStatement().execute("lock table accentry in access exclusive mode");
			SwingUtilities.invokeAndWait(() -> {
				frame.setContentPane(controller.getView());
				frame.pack();
				frame.setVisible(true);
				controller.setModels(customer, customer.getDebiNo());
			});
			// Polls pg_locks until some lock request in this database is waiting, i.e. the first
			// load is blocked.
			waitFor(() -> {
				try (ResultSet rs = lock.createStatement().executeQuery("select count(*) from pg_locks l join pg_database d"
						+ " on d.oid = l.database where not l.granted and d.datname = current_database()")) {
					return rs.next() && rs.getInt(1) > 0;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			// Switches to the next customer, who has no debitor number, while the first load is
			// still blocked; the commit then lets that load finish.
			SwingUtilities.invokeAndWait(() -> controller.setModels(next, null));
			lock.commit();
		}
		// Joins every account-view loading thread so the first load has finished, and the empty
		// invokeAndWait then flushes any update it posted, before the table is checked to be
		// empty.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("AccountViewController$LoadingThread")) {
				thread.join();
			}
		}
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(0, MainWindowTestSupport.find(controller.getView(), JTable.class).get(0).getRowCount());
		frame.dispose();
	}
}
