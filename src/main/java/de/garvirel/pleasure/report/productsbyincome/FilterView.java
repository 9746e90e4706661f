/*
 * Builds the filter panel for the products-by-income report. Choosing a corporation reloads the
 * ressort combo, and choosing a date-range preset fills the start and end date fields. The
 * "Anzeigen" button sends the four current widget values to the controller's refreshTableContent.
 * The panel keeps no filter state of its own beyond the widgets, and the controller reaches it
 * through getView.
 */
package de.garvirel.pleasure.report.productsbyincome;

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

	private CorporationComboBox corporationCombo = new CorporationComboBox(true, true);
	private RessortComboBox ressortCombo = new RessortComboBox();
	private WJDateField startDateField = new WJDateField();
	private WJDateField endDateField = new WJDateField();
	private JButton refreshButton = new JButton(new RefreshAction());
	private ProductsByIncomeReportController	controller;
	private JPanel content;

	public FilterView(final ProductsByIncomeReportController controller) {
		this.controller = controller;

		// Seeds the ressort combo with the initially selected corporation, because the listener
		// added below only reacts to later selections.
		ressortCombo.setCorporation(corporationCombo.getSelectedModel());
		corporationCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, and the DESELECTED event for the previous item
				// is ignored, so the ressort list is rebuilt once per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					CorporationModel corporation = corporationCombo.getSelectedModel();
					ressortCombo.setCorporation(corporation);
				}
			}
		});

		final int W = 20;

		// Column 1 and row 1 have zero size, so content starts at column 2 and row 2. The two
		// W-dlu gaps (20 dlu each) separate the label/field pairs, which puts corporation and
		// ressort in columns 2/4 and the date controls in columns 10/12.
		FormLayout layout = new FormLayout("0,right:pref, 3dlu, pref, " + W + "dlu, right:pref, 3dlu, pref, " + W + "dlu, right:pref, 3dlu, pref", "0,p, 3dlu, p, 3dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);
		builder.addLabel("Mandant", 2, 2);
		builder.addWrapped(corporationCombo, 4, 2);
		builder.addLabel("Geschäftsbereich", 2, 4);
		builder.addWrapped(ressortCombo, 4, 4);

		final DateRangeComboBox dateRange = new DateRangeComboBox();
		dateRange.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					DateRange range = dateRange.getSelectedModel();
					// A null preset leaves both date fields untouched, so dates typed by hand are
					// kept.
					if (range != null) {
						startDateField.setDate(range.getStartDate());
						endDateField.setDate(range.getEndDate());
					}
				}
			}
		});

		builder.addLabel("Zeitraum", 10, 2);
		builder.addWrapped(dateRange, 12, 2);
		builder.addLabel("Datumsbereich", 10, 4);
		builder.addWrapped(startDateField, endDateField, 12, 4);

		refreshButton.setOpaque(false);
		builder.addWrapped(refreshButton, 12, 6);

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
		public void actionPerformed(ActionEvent e) {
			// Reads the widgets at click time. Any null corporation, ressort or date is passed on,
			// and the controller then drops that restriction from its query.
			controller.refreshTableContent(corporationCombo.getSelectedModel(),
				ressortCombo.getSelectedModel(),
				startDateField.getDate(),
				endDateField.getDate());
		}
	}

}
