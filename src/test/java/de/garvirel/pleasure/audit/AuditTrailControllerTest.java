/*
 * Drives the audit trail window through its show action on the Swing event thread and checks the
 * window's list and its visibility. The first test records a creation entry for a fresh customer.
 * It then polls the list through OrderTestSupport.waitFor and asks the controller singleton to
 * refresh after each miss, so an entry that is stored later still turns up. The second test hides
 * the window and checks that running the show action again makes the same window object visible.
 */
package de.garvirel.pleasure.audit;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.AuditModel;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.awt.Window;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Das Aktivitätsprotokoll zeigt den Eintrag "Kunde angelegt" mit der Kundennummer.
 */
public class AuditTrailControllerTest {

	@Test
	public void trailShowsCreatedCustomer() throws Exception {
		OrderTestSupport.start();
		// The System.nanoTime suffix keeps the expected info text unique across repeated runs
		// against the same database.
		CustomerModel customer = OrderTestSupport.customer("Protokoll " + System.nanoTime());
		Audit.created(customer);
		// Audit speichert im Hintergrund; "Aktualisieren" lädt neu
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(() -> new AuditTrailController.ShowAction().actionPerformed(null));
		Window frame = OrderTestSupport.window("Aktivitätsmonitor");
		JList<?> list = OrderTestSupport.find(frame, JList.class);
		OrderTestSupport.waitFor(() -> {
			ListModel<?> model = list.getModel();
			for (int i = 0; i < model.getSize(); i++) {
				AuditModel audit = (AuditModel) model.getElementAt(i);
				// Both the info text and the customer ID must match, so an entry for another
				// customer that happens to share the name does not satisfy the check.
				if (("Kunde angelegt: " + customer.getName()).equals(audit.getInfo()) && customer.getID().equals(audit.getCustomerID())) {
					return true;
				}
			}
			// The refresh is queued with invokeLater rather than run here, because the polling
			// lambda runs off the event thread; the next poll then sees the reloaded list model.
			SwingUtilities.invokeLater(() -> AuditTrailController.getInstance().refresh());
			return false;
		});
	}

	/** Nach dem Schließen öffnet Fenster ▸ "Aktivitätsprotokoll" das Protokoll wieder. */
	@Test
	public void showActionReopensClosedTrail() throws Exception {
		OrderTestSupport.start();
		SwingUtilities.invokeAndWait(() -> new AuditTrailController.ShowAction().actionPerformed(null));
		Window frame = OrderTestSupport.window("Aktivitätsmonitor");
		SwingUtilities.invokeAndWait(() -> frame.setVisible(false));
		SwingUtilities.invokeAndWait(() -> new AuditTrailController.ShowAction().actionPerformed(null));
		// The check uses the frame captured before it was hidden, so it passes only if the show
		// action shows that same window object again.
		OrderTestSupport.waitFor(() -> frame.isShowing());
	}
}
