/*
 * Offers every year from the earliest stored receipt year up to the current calendar year,
 * querying the persistence layer once at construction, and preselects the current year.
 */
package de.garvirel.pleasure.accounting.receiptsview;

import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.LinkedList;

/**
 * <p>Skurrile Klasse mit nem Default-Konstruktor, der Daten holen muss.
 */
public class BusinessYearComboBox extends WJComboBox {

	private CollectionComboBoxModel<Integer> model = new CollectionComboBoxModel<Integer>();

	public BusinessYearComboBox() {
		Integer year = new AccountingTools().getEarliestReceiptYear();	
		Integer currentYear = new GregorianCalendar().get(Calendar.YEAR);
		Collection<Integer> years = new LinkedList<Integer>();
		// With an earliest year two before the current one, the loop adds three years, the last of
		// which is then selected.
		while (year <= currentYear) {
			years.add(year);
			year++;
		}
		model.setData(years);
		model.setSelectedItem(currentYear);
		setModel(model);
	}
	
	public Integer getSelectedYear() {
		return (Integer) super.getSelectedItem();
	}

}
