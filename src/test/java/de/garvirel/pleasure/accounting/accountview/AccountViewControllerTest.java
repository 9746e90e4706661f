package de.garvirel.pleasure.accounting.accountview;

import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.util.List;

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
		// The nanoTime suffix gives the customer and product new names on each run against the
		// same database, so earlier runs do not collide with them.
		CustomerModel customer = OrderTestSupport.customer("Kunde " + System.nanoTime());
		ProcedureModel invoice = OrderTestSupport.procedure(customer,
				OrderTestSupport.product("Stuhl" + System.nanoTime(), 100), ProcedureState.INVOICE);
		// wie "Verbuchen" beim Abschließen des Vorgangs
		new Accountant().book(invoice).store();

		AccountViewController controller = new AccountViewController();
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.setContentPane(controller.getView());
			frame.pack();
			frame.setVisible(true);
			// The models are set on the event thread after the frame is shown. The table may fill
			// after invokeAndWait returns, so the next lines poll rather than read it at once.
			controller.setModels(customer, customer.getDebiNo());
		});
		JTable table = MainWindowTestSupport.find(controller.getView(), JTable.class).get(0);
		waitFor(() -> table.getRowCount() > 0);
		// der Saldo ist die Forderung der Rechnung auf dem Debitorenkonto
		List<?> debit = PersistUtil.getInstance().query("select e.amount from AccEntryModelImpl e where e.invoiceNumber = '"
				+ invoice.getSerialNumber() + "' and e.account = " + customer.getDebiNo());
		// The expected balance is the stored debit amount in the GUI's number format plus " EUR".
		// Labels are matched with contains, so the label may carry other text around it.
		String saldo = GUI.getDefaultNumberformat().format(((Number) debit.get(0)).doubleValue()) + " EUR";
		waitFor(() -> {
			for (JLabel label : MainWindowTestSupport.find(controller.getView(), JLabel.class)) {
				if (label.getText() != null && label.getText().contains(saldo)) {
					return true;
				}
			}
			return false;
		});
		// The table still has rows after the balance label has appeared.
		assertTrue(table.getRowCount() > 0);
		frame.dispose();
	}
}
