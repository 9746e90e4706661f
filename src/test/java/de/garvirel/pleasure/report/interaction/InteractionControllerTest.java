/*
 * Creates one customer with a note and another with only an invoice, opens "Interaktionen" through
 * InteractionController.ShowAction, and presses the window's refresh button. Once the noted
 * customer's label appears and the button reads "Anzeigen" again, the invoice-only customer must
 * have no label. Both names share a nanoTime suffix, so only this run's customers are looked for.
 */
package de.garvirel.pleasure.report.interaction;

import static org.junit.Assert.assertFalse;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.awt.Window;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * "Kunden-Interaktionen" listet Kunden mit Notizen, Angeboten oder Briefen, nicht aber Kunden,
 * die nur eine Rechnung haben.
 */
public class InteractionControllerTest {

	@Test
	public void listsCustomersWithNotesButNotWithInvoicesOnly() throws Exception {
		OrderTestSupport.start();
		String suffix = Long.toString(System.nanoTime());
		CustomerModel noted = OrderTestSupport.customer("Notiz " + suffix);
		NoteModel note = noted.createNote();
		note.setDate(new Date());
		note.setSubject("Anruf");
		note.save();
		CustomerModel invoiced = OrderTestSupport.customer("Rechnung " + suffix);
		OrderTestSupport.procedure(invoiced, OrderTestSupport.product("Interaktion", 10), ProcedureState.INVOICE);

		SwingUtilities.invokeAndWait(() -> new InteractionController.ShowAction().actionPerformed(null));
		Window frame = OrderTestSupport.window("Interaktionen");
		// The refresh button is the first JButton in the window that has an Action; its text is
		// polled below to detect the end of the run.
		JButton refresh = MainWindowTestSupport.find(frame, JButton.class).stream().filter(b -> b.getAction() != null).findFirst().get();
		SwingUtilities.invokeAndWait(refresh::doClick);
		OrderTestSupport.waitFor(() -> labels(frame, "Notiz " + suffix));
		// fertig, wenn der Knopf wieder "Anzeigen" statt "Abbrechen" anbietet
		OrderTestSupport.waitFor(() -> "Anzeigen".equals(refresh.getText()));
		assertFalse(labels(frame, "Rechnung " + suffix));
	}

	/**
	 * True when any JLabel in the window has exactly this text.
	 */
	private static boolean labels(Window frame, String text) {
		return MainWindowTestSupport.find(frame, JLabel.class).stream().anyMatch(l -> text.equals(l.getText()));
	}
}
