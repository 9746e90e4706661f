package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Auswahlbox für die Personen eines Kunden. Der erste, leere Eintrag steht für
 * "keine bestimmte Person", also den Kunden selbst.
 */
public class PersonComboBox extends WJComboBox
{
	public PersonComboBox()
	{
		super();
		setModel(new SpecialComboBoxModel<PersonModel>());
	}

	/**
	 * Lists the persons of the customer, sorted; a null customer leaves only the empty entry. The
	 * previous selection is dropped, so callers select again afterwards.
	 */
	public void setCustomer(CustomerModel customer)
	{
		List<PersonModel> persons = new LinkedList<PersonModel>();
		if (customer != null)
		{
			// Copied into a new list, so sorting leaves the customer's own list unchanged. The
			// order is the natural order of PersonModel.
			persons.addAll(customer.getPersons());
			Collections.sort(persons);
		}
		setModel(new SpecialComboBoxModel<PersonModel>(persons));
		// Selects the empty entry, which stands for the customer.
		setSelectedIndex(0);
	}

	public PersonModel getSelectedModel()
	{
		Object o = getSelectedItem();
		if (o instanceof PersonModel) return (PersonModel)o;
		return null;
	}
}
