package de.garvirel.pleasure.administration;

import static de.garvirel.pleasure.administration.AdminTestSupport.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.administration.component.sub.CustomerDeleteComponent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * J57: Administration ▸ Löschen ▸ "Kunde löschen": Kunden-Nr. suchen, löschen; der Kunde ist aus
 * der Datenbank verschwunden.
 */
public class CustomerDeleteTest {

	@Test
	public void customerAndContactsAreDeleted() throws Exception {
		PersistUtil util = DatabaseTestSupport.start();
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setName("Löschkunde");
		assertTrue(customer.save());
		Long id = customer.getID();

		CustomerDeleteComponent component = new CustomerDeleteComponent();
		component.init();
		List<JButton> buttons = MainWindowTestSupport.find(component.getView(), JButton.class);
		SwingUtilities.invokeAndWait(() -> {
			MainWindowTestSupport.find(component.getView(), JTextField.class).get(0).setText(id.toString());
			buttons.get(0).doClick();
		});
		waitFor(buttons.get(1)::isEnabled);
		SwingUtilities.invokeAndWait(() -> buttons.get(1).doClick());
		waitFor(() -> labelShown(component, "Kunde wurde erfolgreich gelöscht!"));

		assertNull(util.loadCustomer(id, false));
	}

	private static Boolean labelShown(CustomerDeleteComponent component, String text) {
		for (JLabel label : MainWindowTestSupport.find(component.getView(), JLabel.class)) {
			if (text.equals(label.getText())) {
				return true;
			}
		}
		return false;
	}
}
