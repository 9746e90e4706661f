/*
 * Builds the filter panel of the tax-by-income report. A corporation combo sets which business
 * areas can be picked. A date-range preset combo fills the start and end date fields. A button
 * sends the four values to the report controller. The constructor wires the listeners and lays out
 * the form once, and getView then returns the finished panel. No report data is loaded here; the
 * controller receives the selection only when the button fires.
 */
package de.garvirel.pleasure.report.taxbyincome;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.stats.RessortComboBox;
import de.garvirel.pleasure.stats.daterange.DateRange;
import de.garvirel.pleasure.stats.daterange.DateRangeComboBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

class FilterView {
	private CorporationComboBox corporationCombo = new CorporationComboBox(true,true);
	private RessortComboBox ressortCombo = new RessortComboBox();
	private WJDateField startDateField = new WJDateField();
	private WJDateField endDateField = new WJDateField();
	private JButton refreshButton = new JButton(new RefreshAction());
	private TaxByIncomeReportController controller;
	private JPanel content;

	public FilterView(final TaxByIncomeReportController reportController) {
		this.controller = reportController;
		// Seeds the business-area combo with the corporation selected at construction, because the
		// listener below reacts only to later changes.
		ressortCombo.setCorporation(corporationCombo.getSelectedModel());
		corporationCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				// Item listeners get a DESELECTED event for the old entry as well as SELECTED for
				// the new one; handling only SELECTED reloads the business areas once per change.
				if(e.getStateChange() == ItemEvent.SELECTED) {
					CorporationModel corporation = corporationCombo.getSelectedModel();
					ressortCombo.setCorporation(corporation);
				}
			}
		});

		// Columns 2 and 10 hold the right-aligned labels and columns 4 and 12 the controls; rows
		// 2, 4 and 6 carry the three form lines, and the first column and row are sized zero.
		FormLayout layout = new FormLayout(
				"0,right:pref, 3dlu, pref, 20dlu, right:pref, 3dlu, pref, 20dlu, right:pref, 3dlu, pref",
				"0,p, 3dlu, p, 3dlu, p");

		WJFormBuilder builder = new WJFormBuilder(layout);
		builder.addLabel("Mandant", 2,2);
		builder.addWrapped(corporationCombo, 4,2);
		
		builder.addLabel("Geschäftsbereich", 2,4);
		builder.addWrapped(ressortCombo, 4,4);

		final DateRangeComboBox dateRange = new DateRangeComboBox();
		dateRange.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					DateRange range =  dateRange.getSelectedModel();
					// A preset without a range leaves both date fields holding whatever dates they
					// already had.
					if(range != null) { 
						startDateField.setDate(range.getStartDate());
						endDateField.setDate(range.getEndDate());
					} 
				}
			}
		});

		builder.addLabel("Zeitraum", 10,2); 
		builder.addWrapped(dateRange, 12,2);

		builder.addLabel("Datumsbereich", 10,4); 
		builder.addWrapped(startDateField, endDateField, 12,4);

		refreshButton.setOpaque(false);
		builder.addWrapped(refreshButton,12,6); 

		content = builder.getPanel();
		content.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	}
	
	public JComponent getView() { 
		return content;
	}
	
	private class RefreshAction extends AbstractAction {
		public RefreshAction() {
			super("Anzeigen");
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The filter state is read at click time, so the controller always gets what the
			// fields show at that moment.
			controller.refreshTableContent(
					corporationCombo.getSelectedModel(),
					ressortCombo.getSelectedModel(),
					startDateField.getDate(),
					endDateField.getDate()
			);
		}
	}
}
