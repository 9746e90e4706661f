/*
 * Creates an offer for one customer, opens MoveProcedureAssistant for it, enters the other
 * customer's ID and confirms. It then waits until the main window shows the target customer. Both
 * customers are reloaded to check three things: the procedure kept its serial number, it now
 * belongs to the target's default person, and the source has no procedures left.
 */
package de.garvirel.pleasure.assistent.moveprocedure;

import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.click;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.waitFor;
import static de.garvirel.pleasure.mainwindow.order.OrderTestSupport.window;
import static org.junit.Assert.assertEquals;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Ein Angebot wird über den Assistenten einem anderen Kunden zugeordnet und unter ihm gezeigt.
 */
public class MoveProcedureAssistantTest {

	@Test
	public void movesProcedureToOtherCustomer() throws Exception {
		MainFrame main = OrderTestSupport.start();
		CustomerModel from = OrderTestSupport.customer("Alt");
		CustomerModel to = OrderTestSupport.customer("Neu");
		ProcedureModel procedure = OrderTestSupport.procedure(from,
				OrderTestSupport.product("Tisch" + System.nanoTime(), 100), ProcedureState.OFFER);
		SwingUtilities.invokeAndWait(() -> new MoveProcedureAssistant(procedure));
		Window dialog = window("Vorgang: Kunde wechseln");
		JTextField id = OrderTestSupport.find(dialog, JTextField.class);
		// setText fires no focus event, so focusLost is called on every listener, as if the user
		// had left the field.
		SwingUtilities.invokeAndWait(() -> {
			id.setText(String.valueOf(to.getID()));
			for (FocusListener l : id.getFocusListeners()) {
				l.focusLost(new FocusEvent(id, FocusEvent.FOCUS_LOST));
			}
		});
		// OK enabled plus a label reading "Neu", the target's name, shows the entered ID was
		// resolved.
		waitFor(() -> OrderTestSupport.button(dialog, "OK").isEnabled() && hasText(dialog, "Neu"));
		click(dialog, "OK");
		waitFor(() -> main.getCurrentModel() != null && to.getID().equals(main.getCurrentModel().getID()));

		// Loaded through the target's ID, so finding the old procedure ID here proves it moved.
		ProcedureModel moved = PersistUtil.getInstance().loadCustomer(to.getID(), false).getProcedure(procedure.getID());
		assertEquals(procedure.getSerialNumber(), moved.getSerialNumber());
		assertEquals(to.getDefaultPerson().getID(), moved.getPerson().getID());
		assertEquals(0, PersistUtil.getInstance().loadCustomer(from.getID(), false).getProcedures().size());
	}

	/**
	 * Recurses into nested containers; only a JLabel with exactly this text counts.
	 */
	private static boolean hasText(java.awt.Container c, String text) {
		for (java.awt.Component child : c.getComponents()) {
			if ((child instanceof javax.swing.JLabel && text.equals(((javax.swing.JLabel) child).getText()))
					|| (child instanceof java.awt.Container && hasText((java.awt.Container) child, text))) {
				return true;
			}
		}
		return false;
	}
}
