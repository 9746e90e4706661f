/*
 * Runs the invoice-run dialog against the test database. Tests that produce PDFs point user.home
 * at a fresh temp directory and restore the old value in finally, so output lands in a throwaway
 * place. The run helper tags the confirmation's first position with a unique stats group, opens
 * the dialog through ShowAction and loads that group. It then checks that table updates arrive on
 * the event thread and executes the run, after which the tests inspect the persisted procedures. A
 * third test checks that the load button becomes usable again after a failing query.
 */
package de.garvirel.pleasure.assistent.invoicerun;

import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.click;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.waitFor;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProcedureStyleGroupModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.impl.RessortModelImpl;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.element.ProcedureStateComboBox;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Der Rechnungslauf macht aus den Auftragsbestätigungen gesperrte, verbuchte Rechnungen und
 * legt die PDFs zusammengefügt auf dem Schreibtisch ab.
 */
public class InvoiceRunControllerTest {

	@Test
	public void invoicesOpenConfirmations() throws Exception {
		OrderTestSupport.start();
		// The old user.home is kept so that finally can restore it; without that, later tests in
		// the same JVM would still see the temp directory.
		String home = System.getProperty("user.home");
		File desktop = Files.createTempDirectory("invoicerun").toFile();
		System.setProperty("user.home", desktop.getPath());
		try {
			PriceModel price = OrderTestSupport.product("Tisch" + System.nanoTime(), 100);
			CustomerModel customer = OrderTestSupport.customer("Kunde");
			ProcedureModel confirmation = OrderTestSupport.procedure(customer, price, ProcedureState.CONFIRM);
			Window dialog = run(confirmation);

			ProcedureModel invoice = null;
			// The customer is reloaded from persistence, and the last procedure in INVOICE state
			// is kept; the assertions below need the run to have stored one.
			for (ProcedureModel p : PersistUtil.getInstance().loadCustomer(customer.getID(), false).getProcedures()) {
				if (ProcedureState.INVOICE.equals(p.getState())) {
					invoice = p;
				}
			}
			// The invoice keeps the confirmation's order number and its single position.
			assertEquals(confirmation.getOrderNumber(), invoice.getOrderNumber());
			assertEquals(1, invoice.getPositions().size());
			// It must also be locked and have at least one booked entry.
			assertTrue(invoice.isLocked());
			assertTrue(OrderTestSupport.bookedEntries(invoice) > 0);
			// The walk is recursive because the PDF may sit anywhere below the redirected home;
			// only a non-empty file named Rechnungen.pdf counts.
			assertTrue(Files.walk(desktop.toPath()).anyMatch(f -> f.getFileName().toString().equals("Rechnungen.pdf") && f.toFile().length() > 0));
			click(dialog, "Schließen");
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	public void dialogClosesAfterAFailedRun() throws Exception {
		OrderTestSupport.start();
		String home = System.getProperty("user.home");
		File desktop = Files.createTempDirectory("invoicerun").toFile();
		System.setProperty("user.home", desktop.getPath());
		try {
			// ein Ressort ohne Rechnungsstil: die Rechnung lässt sich nicht als PDF setzen
			RessortModel shared = OrderTestSupport.ressort();
			// The new ressort takes the shared one's corporation and its confirm, invoice and
			// refund sequences, but its German style group below gets only a confirm style.
			RessortModelImpl ressort = new RessortModelImpl();
			ressort.setName("QA ohne Rechnungsstil " + System.nanoTime());
			ressort.setCorporation(shared.getCorporation());
			ressort.setConfirmSequence(shared.getConfirmSequence());
			ressort.setInvoiceSequence(shared.getInvoiceSequence());
			ressort.setRefundSequence(shared.getRefundSequence());
			assertTrue(ressort.save());
			ProcedureStyleGroupModel styles = ressort.createStyleGroup(Locale.GERMANY);
			styles.setConfirmStyle(shared.getStyleForState(ProcedureState.CONFIRM, Locale.GERMANY));
			assertTrue(styles.save());
			// The style group is added to the ressort, and the ressort is saved again so that it
			// holds the group.
			ressort.getStyleGroups().add(styles);
			assertTrue(ressort.save());
			PriceModel price = OrderTestSupport.product("Stuhl" + System.nanoTime(), 50);
			CustomerModel customer = OrderTestSupport.customer("ohne Stil");
			ProcedureModel confirmation = OrderTestSupport.procedure(customer, price, ProcedureState.CONFIRM);
			// The confirmation moves to the ressort without an invoice style and is saved before
			// the run starts.
			confirmation.setRessort(ressort);
			assertTrue(confirmation.save());
			Window dialog = run(confirmation);
			// The run helper also returns after a failed run once "Schließen" is enabled; the
			// dialog must be hidden before the database is checked.
			click(dialog, "Schließen");
			waitFor(() -> !dialog.isShowing());

			// Every stored procedure must be in a state other than INVOICE, since the failed run
			// may leave no invoice behind.
			for (ProcedureModel p : PersistUtil.getInstance().loadCustomer(customer.getID(), false).getProcedures()) {
				assertFalse(ProcedureState.INVOICE.equals(p.getState()));
			}
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	public void loadsAgainAfterAFailedQuery() throws Exception {
		OrderTestSupport.start();
		SwingUtilities.invokeAndWait(() -> new InvoiceRunController.ShowAction().actionPerformed(null));
		Window dialog = window("Rechnungslauf");
		// die leere Quelle lässt die Abfrage scheitern; danach lässt sich wieder laden
		SwingUtilities.invokeAndWait(() -> OrderTestSupport.find(dialog, ProcedureStateComboBox.class).setSelectedIndex(0));
		click(dialog, "Laden");
		// The re-enabled "Laden" button is the only sign that the failed query has finished.
		waitFor(() -> OrderTestSupport.button(dialog, "Laden").isEnabled());
		click(dialog, "Schließen");
		waitFor(() -> !dialog.isShowing());
	}

	/** Rechnungslauf über die Statistikgruppe der Auftragsbestätigung, bis "Schließen" wieder geht. */
	private static Window run(ProcedureModel confirmation) throws Exception {
		// nur die Positionen dieser Statistikgruppe gehören zu diesem Lauf
		String group = "QA" + System.nanoTime();
		// Only the confirmation's first position gets the group, and the change is saved before
		// the cache is refreshed.
		PositionModel position = confirmation.getPositions().iterator().next();
		position.setStatsGroup(group);
		position.save();
		// The cache is refreshed before the dialog opens, so the new group can be among the combo
		// items searched below.
		ModelHelper.getStatsGroupCache().refresh();
		SwingUtilities.invokeAndWait(() -> new InvoiceRunController.ShowAction().actionPerformed(null));
		Window dialog = window("Rechnungslauf");
		// die geladenen Positionen kommen auf dem Event-Thread in die Tabelle
		List<Boolean> onEventThread = new Vector<>();
		SwingUtilities.invokeAndWait(() -> {
			// Only tables whose model's simple class name is PositionListModel get the listener.
			for (JTable table : MainWindowTestSupport.find(dialog, JTable.class)) {
				if (table.getModel().getClass().getSimpleName().equals("PositionListModel")) {
					table.getModel().addTableModelListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
				}
			}
			// Every combo box is searched, and the item equal to the group is selected; combos
			// that lack it are left unchanged.
			for (JComboBox<?> combo : OrderTestSupport.findAll(dialog, JComboBox.class)) {
				for (int i = 0; i < combo.getItemCount(); i++) {
					if (group.equals(combo.getItemAt(i))) {
						combo.setSelectedIndex(i);
					}
				}
			}
		});
		click(dialog, "Laden");
		// Waits until "Ausführen" is enabled and at least one table event has been recorded, so
		// the assertion below is not checked against an empty list.
		waitFor(() -> OrderTestSupport.button(dialog, "Ausführen").isEnabled() && !onEventThread.isEmpty());
		assertFalse(onEventThread.contains(false));
		click(dialog, "Ausführen");
		// The button is null-checked before isEnabled, because it may not be found yet while the
		// run is going on.
		waitFor(() -> OrderTestSupport.button(dialog, "Schließen") != null && OrderTestSupport.button(dialog, "Schließen").isEnabled());
		return dialog;
	}
}
