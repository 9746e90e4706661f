/*
 * Creates two persons under one customer, born in March and in July, opens the birthday window
 * through ShowAction, and reads last names from the table model. With every month shown the July
 * person is listed. After March is picked in the month combo box, the March person appears and the
 * July person does not. A nanoTime suffix keeps these names apart from rows left by other runs.
 */
package de.garvirel.pleasure.assistent.birthdays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.awt.Window;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Das Fenster "Geburtstage" listet die Personen mit Geburtstag (Sicht person_birthday) und
 * filtert sie nach Monat.
 */
public class BirthdaysControllerTest {

	@Test
	public void listShowsPersonsBornInTheChosenMonth() throws Exception {
		OrderTestSupport.start();
		String suffix = Long.toString(System.nanoTime());
		CustomerModel customer = OrderTestSupport.customer("Geburtstag AG");
		person(customer, "Maerz" + suffix, GregorianCalendar.MARCH);
		person(customer, "Juli" + suffix, GregorianCalendar.JULY);

		BirthdaysController.ShowAction show = new BirthdaysController.ShowAction();
		SwingUtilities.invokeAndWait(() -> show.actionPerformed(null));
		Window frame = OrderTestSupport.window("Geburtstage");
		JTable table = OrderTestSupport.find(frame, JTable.class);
		assertTrue(lastNames(table).contains("Juli" + suffix));
		// zweite Auswahlliste: Monate, "Alle Monate" zuerst
		JComboBox<?> months = MainWindowTestSupport.find(frame, JComboBox.class).get(1);
		// Index 0 is "Alle Monate", so months shift by one; GregorianCalendar.MARCH is 2, which
		// gives index 3.
		SwingUtilities.invokeAndWait(() -> months.setSelectedIndex(1 + GregorianCalendar.MARCH));
		Set<String> names = lastNames(table);
		assertTrue(names.contains("Maerz" + suffix));
		assertFalse(names.contains("Juli" + suffix));
	}

	private static void person(CustomerModel customer, String lastName, int month) {
		PersonModel person = customer.createPerson();
		person.setFirstName("Gerda");
		person.setLastName(lastName);
		// Calendar months count from zero; year and day are fixed at 1980 and 15, and only the
		// month varies.
		person.setBirthday(new GregorianCalendar(1980, month, 15).getTime());
		person.save();
	}

	private static Set<String> lastNames(JTable table) {
		Set<String> names = new HashSet<String>();
		for (int row = 0; row < table.getModel().getRowCount(); row++) {
			// Column 2 holds the last name; reading the model rather than the view ignores any
			// view sorting.
			names.add(String.valueOf(table.getModel().getValueAt(row, 2)));
		}
		return names;
	}
}
