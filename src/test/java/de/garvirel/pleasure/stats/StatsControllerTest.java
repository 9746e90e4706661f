/*
 * Runs position reports through the StatsController singleton for one freshly created customer,
 * filtered by that customer's ID. The first test creates an invoice and an offer at a price of 50
 * and expects one CustomerTableModel row with ID, name and the net sum per procedure state. The
 * second creates an invoice and a refund and expects the account report's sum to come out at zero.
 * updateChart fills the view's model later, so each test polls until the expected model shows one
 * row.
 */
package de.garvirel.pleasure.stats;

import static org.junit.Assert.assertEquals;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;
import de.garvirel.pleasure.stats.type.account.AccountPositionReport;
import de.garvirel.pleasure.stats.type.customer.CustomerPositionReport;
import de.garvirel.pleasure.stats.type.customer.CustomerTableModel;

import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * Die Auftragsstatistik "Kunden" über StatsController und die Sicht position_report summiert
 * die Nettobeträge der Positionen des Kunden je Vorgangsart.
 */
public class StatsControllerTest {

	@Test
	public void customerReportSumsPositionsPerState() throws Exception {
		OrderTestSupport.start();
		PriceModel price = OrderTestSupport.product("Statistik", 50);
		CustomerModel customer = OrderTestSupport.customer("Statistik AG");
		ModelHelper.getCustomerCache().put(customer);
		OrderTestSupport.procedure(customer, price, ProcedureState.INVOICE);
		OrderTestSupport.procedure(customer, price, ProcedureState.OFFER);

		PositionReportFilterModel filter = new PositionReportFilterModel();
		filter.setCustomerID(String.valueOf(customer.getID()));
		StatsController controller = StatsController.getInstance();
		controller.updateChart(new CustomerPositionReport(), filter);
		TableModel model = OrderTestSupport.waitFor(() -> {
			TableModel m = controller.getView().getModel();
			// The type check matters because the singleton's view can still hold another report's
			// model.
			return m instanceof CustomerTableModel && m.getRowCount() == 1 ? m : null;
		});
		assertEquals(String.valueOf(customer.getID()), String.valueOf(model.getValueAt(0, 0)));
		assertEquals("Statistik AG", model.getValueAt(0, 1));
		// Angebote, Bestätigungen, Rechnungen: je 2 Stück zu 50 netto
		assertEquals(100.0, ((Number) model.getValueAt(0, 2)).doubleValue(), 0.001);
		// Column 3 stays 0 because no confirmation was created.
		assertEquals(0.0, ((Number) model.getValueAt(0, 3)).doubleValue(), 0.001);
		assertEquals(100.0, ((Number) model.getValueAt(0, 4)).doubleValue(), 0.001);
	}

	@Test
	public void accountReportSubtractsRefunds() throws Exception {
		OrderTestSupport.start();
		PriceModel price = OrderTestSupport.product("Gutschrift", 50);
		CustomerModel customer = OrderTestSupport.customer("Gutschrift AG");
		ModelHelper.getCustomerCache().put(customer);
		OrderTestSupport.procedure(customer, price, ProcedureState.INVOICE);
		OrderTestSupport.procedure(customer, price, ProcedureState.REFUND);

		PositionReportFilterModel filter = new PositionReportFilterModel();
		filter.setCustomerID(String.valueOf(customer.getID()));
		AccountPositionReport report = new AccountPositionReport();
		StatsController controller = StatsController.getInstance();
		controller.updateChart(report, filter);
		TableModel model = OrderTestSupport.waitFor(() -> {
			TableModel m = controller.getView().getModel();
			// Compared by identity with this report's own table model, so a model left over from
			// another report does not match.
			return m == report.getTableModel() && m.getRowCount() == 1 ? m : null;
		});
		// Rechnung 100 netto, Gutschrift 100 netto auf demselben Erlöskonto
		assertEquals(0.0, ((Number) model.getValueAt(0, 2)).doubleValue(), 0.001);
	}
}
