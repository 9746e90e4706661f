/*
 * Offers each year from the earliest receipt year up to the current calendar year, in ascending
 * order, with the current year preselected.
 */
package de.garvirel.pleasure.accounting.monthlyreport;

import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.LinkedList;

class BusinessYearComboBox extends WJComboBox {
	
	public BusinessYearComboBox() {
		AccountingTools tools = new AccountingTools();
		Integer year = tools.getEarliestReceiptYear();
		Integer currentYear = new GregorianCalendar().get(Calendar.YEAR);
		
		Collection<Integer> years = new LinkedList<Integer>();
		// The list is empty when the earliest year lies after the current one, and a null earliest
		// year throws on unboxing.
		while (year <= currentYear) {
		  years.add(year);
		  year++;
		}
		
		CollectionComboBoxModel<Integer> model = new CollectionComboBoxModel<Integer>();
		model.setData(years);
		model.setSelectedItem(currentYear);
		setModel(model);
	}
	
	public Integer getSelectedYear() {
		// Items are Integers, so the cast holds for any selection.
		return (Integer) super.getSelectedItem();
	}
}
