/*
 * Two Swing-level tests of the consignment tab and of invoicing from it, driven by the
 * OrderTestSupport helpers. The first builds a confirmation plus a replicated delivery and opens
 * the customer's consignment tab. It then waits for the list controller's first sub-table, renders
 * every cell, invoices through the sub-table's action and the quantity dialog, and finally prints
 * and waits for a new PDF. The second opens the quantity dialog directly through ProcedureCreator
 * and clicks "Weiter" twice within one event-thread task. Private fields of MainFrame and the
 * controllers are read by reflection through field(), so renaming them breaks these tests.
 */
package de.garvirel.pleasure.mainwindow.consignment;

import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.click;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.field;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.waitFor;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.window;
import static org.junit.Assert.assertEquals;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.consignment.create.ProcedureCreator;
import de.garvirel.pleasure.mainwindow.consignment.model.ProductConsignmentModel;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;
import de.garvirel.pleasure.mainwindow.toolbar.GradientTabbedPane;

import java.awt.event.ActionEvent;
import java.awt.Window;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Der Kommissionsreiter zeigt die gelieferte, noch offene Menge eines Auftrags, fakturiert sie
 * über den Mengen-Dialog und druckt die Übersicht über Ablage ▸ Drucken als PDF.
 */
public class ConsignmentStatsControllerTest {

	@Test
	public void showsInvoicesAndPrintsConsignment() throws Exception {
		MainFrame main = OrderTestSupport.start();
		CustomerModel customer = OrderTestSupport.customer("Kunde");
		ProcedureModel confirmation = OrderTestSupport.procedure(customer,
				OrderTestSupport.product("Tisch" + System.nanoTime(), 100), ProcedureState.CONFIRM);
		// A delivery is created from the confirmation, so the consignment tab has delivered
		// quantity for this order to show.
		confirmation.replicateDeep(ProcedureState.DELIVER, false, false);
		SwingUtilities.invokeAndWait(() -> main.setModel(customer));
		GradientTabbedPane tabs = (GradientTabbedPane) field(main, "workspaceTabbedPane");
		// The tab index comes from a private constant read by reflection.
		int tab = (Integer) field(main, "CONSIGNMENT_TAB_INDEX");
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tab));
		Object list = field(field(main, "consignmentStatsController"), "listController");
		// Polls until the list controller has built a sub-table context. The lambda returns null
		// while the list is unset or empty, and it rethrows reflection exceptions unchecked
		// because it cannot throw checked ones.
		Object sub = waitFor(() -> {
			try {
				List<?> subs = (List<?>) field(list, "subTableContexts");
				return subs == null || subs.isEmpty() ? null : subs.get(0);
			} catch (Exception exc) {
				throw new IllegalStateException(exc);
			}
		});
		// jede Zelle lässt sich zeichnen, auch die leeren Summen
		JTable table = ((SubTableController) sub).getTable();
		// Preparing the renderer for every row and column on the event thread makes any cell whose
		// renderer throws fail the test, including cells with empty sums.
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				for (int column = 0; column < table.getColumnCount(); column++) {
					table.prepareRenderer(table.getCellRenderer(row, column), row, column);
				}
			}
		});
		assertEquals(2.0, (Double) table.getModel().getValueAt(0, 12), 0.001);

		// invokeLater rather than invokeAndWait leaves the test thread free to find and click the
		// dialog the action opens; invokeAndWait would wait until the action returned.
		SwingUtilities.invokeLater(() -> ((SubTableController) sub).getInvoiceAction().actionPerformed(null));
		click(window("Bitte wählen Sie die zu berechnende Stückzahl"), "Weiter");
		// Reloads the customer on each poll and accepts the first INVOICE procedure with exactly
		// one position.
		ProcedureModel invoice = waitFor(() -> {
			for (ProcedureModel p : PersistUtil.getInstance().loadCustomer(customer.getID(), false).getProcedures()) {
				if (ProcedureState.INVOICE.equals(p.getState()) && p.getPositions().size() == 1) {
					return p;
				}
			}
			return null;
		});
		// The invoice must carry the confirmation's order number, with the quantity of 2 carried
		// over from the confirmation.
		assertEquals(confirmation.getOrderNumber(), invoice.getOrderNumber());
		assertEquals(2.0, invoice.getPositions().iterator().next().getQuantity(), 0.001);

		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tab));
		// The time is taken before printing, so pdfsSince(start) counts only PDFs written by this
		// print request.
		long start = System.currentTimeMillis();
		// A throwaway JButton serves as the event source for the print request.
		SwingUtilities.invokeAndWait(() -> main.handlePrintRequest(new ActionEvent(new JButton(), 0, null)));
		waitFor(() -> !OrderTestSupport.pdfsSince(start).isEmpty());
	}

	/** Ein Doppelklick auf "Weiter" legt nur eine Rechnung an. */
	@Test
	public void doubleContinueCreatesOneInvoice() throws Exception {
		OrderTestSupport.start();
		CustomerModel customer = OrderTestSupport.customer("Doppelklick");
		ProcedureModel confirmation = OrderTestSupport.procedure(customer,
				OrderTestSupport.product("Bank" + System.nanoTime(), 80), ProcedureState.CONFIRM);
		// One consignment model, built from the stock number of the confirmation's only position.
		List<ProductConsignmentModel> models = Collections.singletonList(
				new ProductConsignmentModel(confirmation.getPositions().iterator().next().getStockNo()));
		// invokeLater again, because the constructor opens the quantity dialog that the test
		// thread must then find.
		SwingUtilities.invokeLater(() -> new ProcedureCreator(customer, confirmation.getOrderNumber(), ProcedureState.INVOICE, models));
		Window dialog = window("Bitte wählen Sie die zu berechnende Stückzahl");
		AbstractButton ok = waitFor(() -> OrderTestSupport.button(dialog, "Weiter"));
		// Both clicks run in one event-thread task, so the second one happens before any event
		// queued by the first can run.
		SwingUtilities.invokeAndWait(() -> {
			ok.doClick(0);
			ok.doClick(0);
		});
		// The test is checking that a second invoice is absent, so there is nothing to poll for; a
		// fixed pause gives any extra invoice time to be stored.
		Thread.sleep(3000);
		int invoices = 0;
		for (ProcedureModel p : PersistUtil.getInstance().loadCustomer(customer.getID(), false).getProcedures()) {
			invoices += ProcedureState.INVOICE.equals(p.getState()) ? 1 : 0;
		}
		assertEquals(1, invoices);
	}
}
