/*
 * Builds the filter bar above the receipt list and turns its widget state into a ReceiptFilter.
 * One inner listener is attached to the group box, the checkbox, both text fields and both date
 * pickers, so any edit rebuilds a complete filter through getFilter and passes it to the
 * controller's applyFilter. The year box works separately: choosing a year makes the controller
 * reload that year's data on a new thread. getView returns the panel that the list view places
 * above the table.
 */
package de.garvirel.pleasure.accounting.receiptsview;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.gui.element.SearchField;
import de.garvirel.pleasure.gui.element.WJDatePicker;
import de.garvirel.ui.swing.WJComboBox;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * <p>Filteransicht für die Belegliste.
 */
public class FilterView {

	/**
	 * Konstante, stellvertretend für die ersatzweise Auswahl aller Belege und nicht nur einer
	 * Buchungsgruppe.
	 */
	public static final String ALL_GROUP = "Alle";

	private JComboBox groupNameComboBox = new WJComboBox();
	private WJDatePicker startDatePicker = new WJDatePicker();
	private WJDatePicker endDatePicker = new WJDatePicker();
	private JTextField filterInvoiceField = 
		new SearchField(12, Application.getResources().getString("invoiceNumber"));
	private JTextField filterDebitorField =
		new SearchField(12, Application.getResources().getString("account"));

	private JCheckBox unBalancedCheckbox = new JCheckBox("Rundungsfehler");
	private BusinessYearComboBox yearComboBox = new BusinessYearComboBox();

	private JPanel panel;
	private ReceiptListController controller;

	/**
	 * The controller is only stored here, not called, so it may still be under construction when
	 * this runs.
	 */
	public FilterView(ReceiptListController controller) {
		this.controller = controller;
		FilterEditListener listener = new FilterEditListener();

		DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.addElement(ALL_GROUP);
		model.addElement("RA");
		model.addElement("ZE");
		model.addElement("ZA");
		model.addElement("MG");
		groupNameComboBox.setModel(model);
		groupNameComboBox.addItemListener(listener);

		unBalancedCheckbox.addItemListener(listener);

		filterInvoiceField.getDocument().addDocumentListener(listener);
		filterDebitorField.getDocument().addDocumentListener(listener);
		// The start picker defaults to midnight on the first day of the current year; the end
		// picker is not set here.
		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.DAY_OF_YEAR, 1);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		Date yearStart = cal.getTime();
		startDatePicker.setDate(yearStart);
		startDatePicker.addEditListener(listener);
		endDatePicker.addEditListener(listener);

		// Combo boxes fire a DESELECTED and a SELECTED event for each change, so reacting only to
		// SELECTED triggers one reload per new year, run off the event thread.
		yearComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Thread t = new Thread() {
						public void run() {
							FilterView.this.controller.loadData(yearComboBox.getSelectedYear());
						}
					};
					t.start();
				}
			}
		});

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(new JLabel(Application.getResources().getString("filter")));
		panel.add(Box.createHorizontalStrut(10));
		panel.add(groupNameComboBox);
		panel.add(Box.createHorizontalStrut(10));
		panel.add(startDatePicker.getView());
		panel.add(Box.createHorizontalStrut(10));
		panel.add(endDatePicker.getView());
		panel.add(Box.createHorizontalStrut(10));
		panel.add(filterInvoiceField);
		panel.add(Box.createHorizontalStrut(10));
		panel.add(filterDebitorField);
		panel.add(Box.createHorizontalStrut(10));
		panel.add(yearComboBox);
		panel.add(Box.createHorizontalStrut(10));
		panel.add(unBalancedCheckbox);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
	}

	public JComponent getView() {
		return panel;
	}

	/**
	 * Builds a new filter on each call from the current widget values; the debitor and invoice
	 * texts are passed as typed and lowercased by the filter's setters.
	 */
	public ReceiptFilter getFilter() {
		ReceiptFilter filter = new ReceiptFilter();

		String grp = (String) groupNameComboBox.getSelectedItem();
		// With the given entries only the ALL_GROUP item leaves the group unset, and the filter
		// then accepts every group.
		if (!ALL_GROUP.endsWith(grp)) {
			filter.setGroupName(grp);
		}
		filter.setUnBalanced(unBalancedCheckbox.isSelected());
		filter.setDebitor(filterDebitorField.getText());
		filter.setInvoiceNumber(filterInvoiceField.getText());
		// Both pickers must hold a date. The start is moved to 00:00:00.000 and the end to
		// 23:59:59.999 of their days, so picking the same day for both still includes receipts
		// from any time on that day.
		Calendar startCal = new GregorianCalendar();
		startCal.setTime(startDatePicker.getDate());
		startCal.set(Calendar.SECOND, 0);
		startCal.set(Calendar.MINUTE, 0);
		startCal.set(Calendar.MILLISECOND, 0);
		startCal.set(Calendar.HOUR_OF_DAY, 0);
		filter.setStartDate(startCal.getTime());
		Calendar endCal = new GregorianCalendar();
		endCal.setTime(endDatePicker.getDate());
		endCal.set(Calendar.SECOND, 59);
		endCal.set(Calendar.MINUTE, 59);
		endCal.set(Calendar.MILLISECOND, 999);
		endCal.set(Calendar.HOUR_OF_DAY, 23);
		filter.setEndDate(endCal.getTime());
		return filter;
	}

	private void applyFilter() {
		controller.applyFilter(getFilter());
	}

	/**
	 * EditListener must cover item and document events, since this one object is registered for
	 * both; every callback rebuilds and applies the whole filter.
	 */
	private class FilterEditListener implements EditListener {

		public void editPerformed() {
			applyFilter();
		}

		public void insertUpdate(DocumentEvent e) {
			applyFilter();
		}

		public void removeUpdate(DocumentEvent e) {
			applyFilter();
		}

		public void changedUpdate(DocumentEvent e) {
			applyFilter();
		}

		public void itemStateChanged(ItemEvent e) {
			applyFilter();
		}
	}

}
