/*
 * Builds the filter panel of the statistics screen: a form of combos, text fields and date fields
 * that narrow a report, plus a combo that picks which report runs. The constructor wires the
 * dependent fields together: the corporation drives the ressort list, the group reloads the
 * subgroups, a date-range preset fills the from and to fields, and the report type enables the
 * position report's own options view. When the refresh action fires, createFilterModel copies the
 * fields into a PositionReportFilterModel and passes it, with the selected report, to
 * StatsController.updateChart. setFilterModel writes a stored model back into the fields, and
 * getView returns the panel built by the constructor.
 */
package de.garvirel.pleasure.stats;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.assistent.export.dialog.view.source.CustomerSetComboBox;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.editor.element.ProcedureStateComboBox;
import de.garvirel.pleasure.editor.element.ProcedureStatusComboBox;
import de.garvirel.pleasure.gui.ToolBarBorder;
import de.garvirel.pleasure.gui.dialog.product.ProductSelectionDialog;
import de.garvirel.pleasure.gui.element.UserComboBox;
import de.garvirel.pleasure.stats.daterange.DateRange;
import de.garvirel.pleasure.stats.daterange.DateRangeComboBox;
import de.garvirel.pleasure.stats.type.PositionReport;
import de.garvirel.pleasure.stats.type.account.AccountPositionReport;
import de.garvirel.pleasure.stats.type.customer.CustomerPositionReport;
import de.garvirel.pleasure.stats.type.customerconsignment.CustomerConsignmentPositionReport;
import de.garvirel.pleasure.stats.type.group.GroupPositionReport;
import de.garvirel.pleasure.stats.type.ordercount.week.OrderCountWeekReport;
import de.garvirel.pleasure.stats.type.position.PositionPositionReport;
import de.garvirel.pleasure.stats.type.probability.ProbabilityPositionReport;
import de.garvirel.pleasure.stats.type.procedure.ProcedurePositionReport;
import de.garvirel.pleasure.stats.type.product.ProductPositionReport;
import de.garvirel.pleasure.stats.type.productconsignment.ProductConsignmentPositionReport;
import de.garvirel.pleasure.stats.type.stock.StockPositionReport;
import de.garvirel.pleasure.stats.type.stocksummary.StockSummaryPositionReport;
import de.garvirel.pleasure.stats.type.volume.month.MonthPositionReport;
import de.garvirel.pleasure.stats.type.volume.week.VolumeWeekPositionReport;
import de.garvirel.pleasure.stats.type.volume.year.YearPositionReport;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.commons.lang.StringUtils;

public class FilterView
{
	/**
	 * Static and mutable, so every FilterView shares this one instance; because the same object is
	 * added to the type list, passing it to setSelectedType selects it in the combo.
	 */
	public static MonthPositionReport MONTHLY_REPORT = new MonthPositionReport();
	
	private JComboBox groupCombo = new WJComboBox();
	private JComboBox subgroupCombo = new WJComboBox();
	
	private JComboBox typeCombo = new WJComboBox();
	/**
	 * createFilterModel maps these exact labels to "=" and "!=" by string comparison, so renaming
	 * a label here also means changing that mapping.
	 */
	private JComboBox statusOperatorCombo = new WJComboBox(new String[] { "ist", "ist nicht"});
	
	private CorporationComboBox corporationCombo = new CorporationComboBox(true);
	private RessortComboBox ressortCombo = new RessortComboBox();
	private UserComboBox userCombo = new UserComboBox();
	private ProcedureStateComboBox stateCombo = new ProcedureStateComboBox();
	private ProcedureStatusComboBox statusCombo = new ProcedureStatusComboBox(true);
	private WJTextField customerIDField = new WJTextField(8);
	private WJTextField accountField = new WJTextField(8);
	private WJTextField stockNoField = new WJTextField(8);
	private WJCheckBox stockNoExactCheckBox = new WJCheckBox("exakt");
	private WJCheckBox excludeOpenEntries = new WJCheckBox("Belege mit offenen Posten ausschließen");
	private WJDateField fromDateField = new WJDateField();
	private WJDateField toDateField = new WJDateField();
	private JButton refreshButton = new JButton(new RefreshAction());
	private CustomerSetComboBox setComboBox = new CustomerSetComboBox(true);
	
	/**
	 * Kept as a field because it is both an entry of the type combo and the owner of the extra
	 * options view placed beside it; the type listener compares the selection against this
	 * instance.
	 */
	private PositionPositionReport positionReport;
	private StatsController controller;
	private JPanel content;

	public FilterView(StatsController c)
	{
		controller = c;
		
		positionReport = new PositionPositionReport(controller);
		
		// Seeds the ressort list with the initial corporation, since the listener below only
		// reacts to later selection changes.
		ressortCombo.setCorporation(corporationCombo.getSelectedModel());
		
		corporationCombo.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// A selection change also fires DESELECTED for the previous item; filtering on
				// SELECTED reloads the ressorts once per change.
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					CorporationModel corporation = corporationCombo.getSelectedModel();
					ressortCombo.setCorporation(corporation);
				}
			}
		});
		
		//
		// PositionReport model
		//
		
		CollectionComboBoxModel<PositionReport> typeModel = new CollectionComboBoxModel<PositionReport>();
		LinkedList<PositionReport> types = new LinkedList<PositionReport>();
		
		types.add(positionReport);
		types.add(new AccountPositionReport());
		types.add(new GroupPositionReport());
		types.add(new ProductPositionReport());
		types.add(new ProductConsignmentPositionReport());
		types.add(new CustomerConsignmentPositionReport());
		types.add(new OrderCountWeekReport());
		types.add(new VolumeWeekPositionReport());
		types.add(MONTHLY_REPORT);
		types.add(new YearPositionReport());
		types.add(new CustomerPositionReport());
		types.add(new ProcedurePositionReport());
		types.add(new StockPositionReport());
		types.add(new StockSummaryPositionReport());
		types.add(new ProbabilityPositionReport());
		
		// Sorting uses PositionReport's natural ordering, so the menu order is not the insertion
		// order above; the default report is therefore selected explicitly afterwards.
		Collections.sort(types);
		
		typeModel.setData(types);
		typeCombo.setModel(typeModel);
		typeCombo.setSelectedItem(positionReport);
		
		//
		// Gruppen/Untergruppen model
		//

		final SpecialComboBoxModel<String> groupModel = new SpecialComboBoxModel<String>();
		groupModel.setData(ModelHelper.getStatsGroupCache().getGroups());
		groupCombo.setModel(groupModel);
		// This listener does not filter on SELECTED, so one group change rebuilds the subgroup
		// model twice, and any subgroup choice is lost each time.
		groupCombo.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Untergruppen der gewählten Gruppe neu laden
				String group = groupModel.getSelectedItem();
				SpecialComboBoxModel<String> subGroupModel = new SpecialComboBoxModel<String>();
				subGroupModel.setData(ModelHelper.getStatsGroupCache().getSubGroups(group));
				subgroupCombo.setModel(subGroupModel);
			}
		});

		// The leading zero-size column and row let coordinates start at 2: labels sit in columns
		// 2, 6 and 10 with their fields in 4, 8 and 12, and the components use the even rows 2 to
		// 18.
		FormLayout layout = new FormLayout("0,right:pref, 3dlu, pref, 20dlu, right:pref, 3dlu, pref, 20dlu, right:pref, 3dlu, pref",
										   "0,p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		builder.addLabel("Mandant", 2, 2);
		builder.addWrapped(corporationCombo, 4, 2);
		
		builder.addLabel("Geschäftsbereich", 2, 4);
		builder.addWrapped(ressortCombo, 4, 4);
		
		builder.addLabel("Gruppe", 2, 6);
		builder.addWrapped(groupCombo, 4, 6);
		
		builder.addLabel("Untergruppe", 2, 8);
		builder.addWrapped(subgroupCombo, 4, 8);
		
		builder.addLabel("Vorgang", 2, 10);
		builder.addWrapped(stateCombo, 4, 10);

		builder.addLabel("Status", 2, 12);
		builder.addWrapped(statusOperatorCombo, statusCombo, 4, 12);
		
		JButton selectProductButton = new JButton(new SelectProductAction());
		selectProductButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		selectProductButton.setOpaque(false);
		
		stockNoExactCheckBox.setOpaque(false);
		
		// Zero gaps in the FlowLayout leave the spacing to the 4-pixel struts; the panel is
		// transparent so the form background shows through.
		JPanel stockNoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		stockNoPanel.add(stockNoField);
		stockNoPanel.add(Box.createHorizontalStrut(4));
		stockNoPanel.add(selectProductButton);
		stockNoPanel.add(Box.createHorizontalStrut(4));
		stockNoPanel.add(stockNoExactCheckBox);
		stockNoPanel.setOpaque(false);
		// A look-and-feel hint that some look and feels, such as macOS Aqua, render as a
		// search-style field; others ignore it.
		stockNoField.putClientProperty("JTextField.variant", "search");
		
		accountField.putClientProperty("JTextField.variant", "search");
		customerIDField.putClientProperty("JTextField.variant", "search");
		
		builder.addLabel("Bestell-Nr", 6, 2);
		builder.add(stockNoPanel, 8, 2);
		
		builder.addLabel("Ertragskonto", 6, 4);
		builder.addWrapped(accountField, 8, 4);
		
		builder.addLabel("Kunden-Nr", 6, 6);
		builder.addWrapped(customerIDField, 8, 6);
		
		builder.addLabel("Benutzer", 6, 8);
		builder.addWrapped(userCombo, 8, 8);
		
		builder.addLabel("Kunden-Set", 6, 10);
		// Spans 4 columns and 1 row, so the set combo stretches from column 8 across the spacer
		// into the third column group.
		builder.addWrapped(setComboBox, 8, 10, 4, 1);

		final DateRangeComboBox dateRange = new DateRangeComboBox();
		dateRange.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					DateRange range = dateRange.getSelectedModel();
					// A null selection leaves whatever dates are already in the fields untouched.
					if (range != null)
					{
						fromDateField.setDate(range.getStartDate());
						toDateField.setDate(range.getEndDate());
					}
				}
			}
		});
		
		builder.addLabel("Zeitraum", 10, 2);
		builder.addWrapped(dateRange, 12, 2);
		
		builder.addLabel("Datumsbereich", 10, 4);
		builder.addWrapped(fromDateField, toDateField, 12, 4);
		
		builder.addLabel("Auswertung", 10, 6);
		// The position report's options view shares the cell with the type combo, so it stays
		// visible whichever report is chosen and is only enabled or disabled.
		builder.addWrapped(typeCombo, positionReport.getView(), 12, 6);

		builder.addWrapped(excludeOpenEntries, 12, 8);
		
		// Added after the initial setSelectedItem, so it did not run for that selection;
		// positionReport keeps the enabled state it was constructed with until the type changes.
		typeCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					// Enabled only when the position report itself is chosen; any other type
					// disables its options view.
					positionReport.setEnabled(typeCombo.getSelectedItem().equals(positionReport));
				}
			}
		});
		
		refreshButton.setOpaque(false);
		builder.addWrapped(refreshButton, 12, 10);
		
		Border b = BorderFactory.createCompoundBorder(new ToolBarBorder(),
				BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		content = builder.getPanel();
		content.setBorder(b);
	}
	
	/**
	 * Selecting through the combo fires the type listener, so the position report's options view
	 * follows the new type.
	 */
	public void setSelectedType(PositionReport report)
	{
		typeCombo.setSelectedItem(report);
	}
	
	/**
	 * Only the refresh button is toggled; the filter fields stay editable while disabled.
	 */
	public void setEnabled(boolean b)
	{
		if (b)
		{
			refreshButton.setEnabled(true);
		}
		else
		{
			refreshButton.setEnabled(false);
		}
	}
	
	/**
	 * Corporation, ressort, state and account are always copied, even when empty; the other fields
	 * are copied only when they hold a value. For example, a stock number of "  " is blank, so
	 * neither the number nor the exact flag is set.
	 */
	private PositionReportFilterModel createFilterModel()
	{
		PositionReportFilterModel model = new PositionReportFilterModel();
		model.setCorporation(corporationCombo.getSelectedModel());
		model.setRessort(ressortCombo.getSelectedModel());
		model.setState(stateCombo.getSelectedModel());
		model.setAccount(accountField.getText());
		
		if (StringUtils.isNotBlank(stockNoField.getText()))
		{
			model.setStockNumber(stockNoField.getText());
			model.setStockNumberExact(stockNoExactCheckBox.isSelected());
		}

		// The group and subgroup models are typed to String, which makes these casts hold.
		if (StringUtils.isNotBlank((String)groupCombo.getSelectedItem()))
		{
			model.setGroup((String)groupCombo.getSelectedItem());
		}

		if (StringUtils.isNotBlank((String)subgroupCombo.getSelectedItem()))
		{
			model.setSubGroup((String)subgroupCombo.getSelectedItem());
		}

		if (fromDateField.getDate() != null)
		{
			model.setFromDate(fromDateField.getDate());
		}
		if (toDateField.getDate() != null)
		{
			model.setToDate(toDateField.getDate());
		}
		
		if (userCombo.getSelectedUser() != null)
		{
			model.setUser(userCombo.getSelectedUser());
		}

		if (StringUtils.isNotBlank(customerIDField.getText()))
		{
			model.setCustomerID(customerIDField.getText());
		}
		
		if (setComboBox.getSelectedSet() != null)
		{
			model.setCustomerSet(setComboBox.getSelectedSet());
		}
		
		// The operator is set only together with a status; with no status chosen, the operator
		// combo is ignored.
		if (statusCombo.getSelectedModel() != null)
		{
			model.setStatus(statusCombo.getSelectedModel());
			
			if (statusOperatorCombo.getSelectedItem().equals("ist"))
			{
				model.setStatusOperator("=");
			}
			
			if (statusOperatorCombo.getSelectedItem().equals("ist nicht"))
			{
				model.setStatusOperator("!=");
			}
		}

		// Copied unconditionally, so an unticked box explicitly sends false.
		model.setExcludeOpenEntries(excludeOpenEntries.isSelected());
		
		return model;
	}
	
	/**
	 * The corporation is applied first because its listener reloads the ressort list, which would
	 * otherwise replace a ressort selected before it. A null corporation or ressort keeps the
	 * current selection, while the later fields are overwritten even with null; the status, the
	 * operator and the open-entries box are not restored.
	 */
	public void setFilterModel(PositionReportFilterModel model)
	{
		if (model.getCorporation() != null)
		{
			corporationCombo.setSelectedModel(model.getCorporation());
		}
		if (model.getRessort() != null)
		{
			ressortCombo.setSelectedItem(model.getRessort());
		}
		
		stateCombo.setSelectedItem(model.getState());
		accountField.setText(model.getAccount());
		stockNoField.setText(model.getStockNumber());
		stockNoExactCheckBox.setSelected(model.isStockNumberExact());
		groupCombo.setSelectedItem(model.getGroup());
		subgroupCombo.setSelectedItem(model.getSubGroup());
		fromDateField.setDate(model.getFromDate());
		toDateField.setDate(model.getToDate());
		userCombo.setSelectedItem(model.getUser());
		customerIDField.setText(model.getCustomerID());
		setComboBox.setSelectedItem(model.getCustomerSet());
	}

	public JComponent getView()
	{
		return content;
	}

	private class RefreshAction
		extends AbstractAction
	{
		public RefreshAction()
		{
			super("Anzeigen");
		}

		public void actionPerformed(ActionEvent e)
		{
			// The type model only holds PositionReport instances, so the cast holds.
			PositionReport report = (PositionReport)typeCombo.getSelectedItem();
			// A new filter model is built on every click, so edits made after one refresh do not
			// change the model passed earlier.
			controller.updateChart(report, createFilterModel());
		}
	}
	
	private class SelectProductAction
		extends AbstractAction
	{
		public SelectProductAction()
		{
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/search.png"));
			putValue(SHORT_DESCRIPTION, "Produkt suchen");
		}
		
		public void actionPerformed(ActionEvent e)
		{
			ProductSelectionDialog dialog = new ProductSelectionDialog();
			
			// The dialog is limited to the ressort's corporation, not to the corporation combo's
			// selection; without a ressort, no corporation is passed to the dialog.
			RessortModel ressort = ressortCombo.getSelectedModel();
			if (ressort != null)
			{
				dialog.setCorporation(ressort.getCorporation());
			}
			
			dialog.show();
			
			// Only OK_OPTION takes over the selection; any other option leaves the stock number
			// field unchanged.
			if (dialog.getOption() == ProductSelectionDialog.OK_OPTION)
			{
				ProductModel product = dialog.getSelectedProduct();
				// Even on OK the dialog may return no product, in which case the field keeps its
				// text.
				if (product != null)
				{
					stockNoField.setText(product.getStockNo());
				}
			}
		}
	}
}
