/*
 * Checks that activity records shown in the main frame's activity-record tab can be printed and
 * invoiced together. The test saves a project with two billable records, shows the customer in the
 * main frame, and opens the tab. Through the controller and table it reaches by field name, it
 * selects the project and both rows, prints them, then creates and saves an invoice. It reloads
 * the customer to get the resulting procedure and expects every record of the project to carry
 * that procedure's serial number. Swing changes go through invokeAndWait, and each asynchronous
 * result is polled with waitFor before the next step uses it.
 */
package de.garvirel.pleasure.mainwindow.activityrecord;

import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.field;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.waitFor;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;
import de.garvirel.pleasure.mainwindow.toolbar.GradientTabbedPane;

import java.util.Currency;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Die Leistungen eines Projekts werden gedruckt und als einzelne Positionen einer neuen
 * Rechnung berechnet; die Leistungen tragen danach deren Nummer.
 */
public class ActivityRecordControllerTest {

	@Test
	public void invoicesSelectedActivities() throws Exception {
		MainFrame main = OrderTestSupport.start();
		// The nanoTime suffix gives each run its own product name, so products left by earlier
		// runs are not picked up.
		PriceModel price = OrderTestSupport.product("Beratung" + System.nanoTime(), 80);
		CustomerModel customer = OrderTestSupport.customer("Kunde");
		ProjectModel project = ModelHelper.getServices().getProjectService().create();
		project.setCustomer(customer);
		project.setName("Einführung");
		project.setRessort(OrderTestSupport.ressort());
		project.setOrderNumber(OrderTestSupport.ressort().getNextOrderNumber());
		project.setCurrency(Currency.getInstance("EUR"));
		assertTrue(project.save());
		// Two records are saved, with quantities 1 and 2 at price 80, so the table later shows
		// exactly two rows and the invoice is expected to hold two positions.
		for (int i = 1; i <= 2; i++) {
			ActivityRecordModel record = ModelHelper.getServices().getProjectService().createRecord(project);
			record.setUserName("qa");
			record.setPriceModel(price);
			record.setPrice(80);
			record.setQuantity(i);
			record.setUnit(price.getUnit());
			record.setDate(new Date());
			record.setDescription("Schulung " + i);
			assertTrue(record.save());
		}
		SwingUtilities.invokeAndWait(() -> main.setModel(customer));
		GradientTabbedPane tabs = (GradientTabbedPane) field(main, "workspaceTabbedPane");
		int tab = (Integer) field(main, "ACTIVITYRECORD_TAB_INDEX");
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tab));
		Object controller = field(main, "activityRecordController");
		JList<?> projects = (JList<?>) field(field(controller, "projectListView"), "list");
		// The project list fills asynchronously, so selecting index 0 before the single project
		// arrives would select nothing.
		waitFor(() -> projects.getModel().getSize() == 1);
		SwingUtilities.invokeAndWait(() -> projects.setSelectedIndex(0));
		Object tableView = field(controller, "tableView");
		JTable table = (JTable) field(tableView, "table");
		// Selecting the project loads its records into the table; selectAll waits for both rows so
		// print and invoice see both records.
		waitFor(() -> table.getRowCount() == 2);
		SwingUtilities.invokeAndWait(table::selectAll);

		// The timestamp is taken before printing, so pdfsSince only reports PDFs written from this
		// point on.
		long start = System.currentTimeMillis();
		Action print = (Action) field(tableView, "printAction");
		SwingUtilities.invokeAndWait(() -> print.actionPerformed(null));
		waitFor(() -> !OrderTestSupport.pdfsSince(start).isEmpty());

		Action invoice = (Action) field(tableView, "createInvoiceAction");
		SwingUtilities.invokeAndWait(() -> invoice.actionPerformed(null));
		// The invoice action opens a window titled "Rechnung", which the helper saves.
		OrderTestSupport.save(window("Rechnung"));
		// The supplier returns null until the reloaded customer has exactly one procedure with two
		// positions; that procedure then becomes waitFor's result.
		ProcedureModel procedure = waitFor(() -> {
			CustomerModel loaded = PersistUtil.getInstance().loadCustomer(customer.getID(), false);
			return loaded.getProcedures().size() == 1 && loaded.getProcedures().iterator().next().getPositions().size() == 2
					? loaded.getProcedures().iterator().next() : null;
		});
		// The records are reloaded through the customer's first project, so the invoice numbers
		// checked are the stored ones.
		for (ActivityRecordModel record : ModelHelper.getServices().getProjectService().load(customer).get(0).getActivityRecords()) {
			assertEquals(procedure.getSerialNumber(), record.getInvoiceNumber());
		}
	}
}
