/*
 * Binds an ActivityRecordModel to a Swing form and recalculates the total price from the chosen
 * price, unit and quantity. modelToInterface copies model values into the fields while
 * ignoreEvents is set, so loading does not overwrite the stored price, and interfaceToModel copies
 * them back. Selecting a price, changing the unit or editing the quantity each runs
 * calculatePrice, which scales the price per unit into the price field. isSaveableState allows
 * saving only with a chosen price, a date, and a non-zero quantity and price.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CurrencySelector;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.PriceSelector;
import de.garvirel.pleasure.editor.element.ProjectModuleComboBox;
import de.garvirel.pleasure.editor.element.UnitComboBox;
import de.garvirel.pleasure.editor.element.UserComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.swing.DocumentChangeAdapter;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJDoubleTextField;
import de.garvirel.ui.swing.WJPriceTextField;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.math.Round;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

public class ActivityRecordPanel implements EditorView<ActivityRecordModel> {
	private JPanel panel = new JPanel();
	private EditorInfoPanel infoPanel = new EditorInfoPanel();
	private WJPriceTextField priceField = new WJPriceTextField(16, false);
	private CurrencySelector currencySelector = new CurrencySelector();
	private WJTextArea descriptionArea = new WJTextArea(4, 24);
	private WJDateField datepicker = new WJDateField();
	private UserComboBox userComboBox = new UserComboBox();
	private UnitComboBox unitComboBox = new UnitComboBox();
	private WJDoubleTextField quantityField = new WJDoubleTextField(16, true, "###,##0.####");
	private JLabel productNameLabel = new JLabel();
	private WJTextField invoiceNumberTextField = new WJTextField(16);
	
	/**
	 * Suppresses the price recalculation of the quantity listener while a model
	 * is being loaded into the form.
	 */
	private boolean ignoreEvents = false;
	private PriceSelector priceSelector = new PriceSelector();
	private ProjectModuleComboBox moduleComboBox = new ProjectModuleComboBox();
	
	
	
	public ActivityRecordPanel() {
		panel.setLayout(new BorderLayout());
		panel.add(infoPanel, BorderLayout.NORTH);
		panel.add(buildGUI(), BorderLayout.CENTER);
		panel.setOpaque(false);
		
		// Choosing a price first switches the unit box to that price's own unit, so the
		// recalculation starts from a unit of the matching group.
		priceSelector.setListener(price -> {
			unitComboBox.setSelectedModel(price.getUnit());
			calculatePrice();
		});
		
		// Only the SELECTED half of a selection change recalculates, so switching units does not
		// also run calculatePrice on the DESELECTED event; loading is skipped through
		// ignoreEvents.
		unitComboBox.addItemListener(e -> { if (e.getStateChange() == ItemEvent.SELECTED && ignoreEvents == false) calculatePrice(); });
	}

	@Override
	public void modelToInterface(ActivityRecordModel model) {
		// Set before any field is filled so the unit and quantity listeners leave the stored price
		// in priceField untouched.
		ignoreEvents = true;
		
		infoPanel.setModel(model);
		priceField.setValue(model.getPrice());
		currencySelector.setSelectedCurrency(model.getCurrency());
		descriptionArea.setText(model.getDescription());
		datepicker.setDate(model.getDate());
		userComboBox.setSelectedUserName(model.getUserName());
		unitComboBox.setSelectedModel(model.getUnit());
		quantityField.setValue(model.getQuantity());
		invoiceNumberTextField.setText(model.getInvoiceNumber());
		priceSelector.setSelectedPrice(model.getPriceModel());
		priceSelector.setProject(model.getProject());
		
		// Cleared before the module box is filled; from here on, listener-driven recalculation is
		// active again.
		ignoreEvents = false;
		
		priceSelector.setProject(model.getProject());
		moduleComboBox.modelToInterface(model);
	}

	@Override
	public void interfaceToModel(ActivityRecordModel model) {
		// The price is taken as typed or as last computed by calculatePrice; it is not recomputed
		// here.
		model.setPrice(priceField.getDoublePrimitiveValue());
		model.setCurrency(currencySelector.getSelectedModel());
		model.setDescription(descriptionArea.getText());
		model.setDate(datepicker.getDate());
		model.setUserName(userComboBox.getSelectedUserName());
		model.setUnit(unitComboBox.getSelectedModel());
		model.setQuantity(quantityField.getDoublePrimitiveValue());
		model.setInvoiceNumber(invoiceNumberTextField.getText());
		model.setPriceModel(priceSelector.getSelectedPrice());
		
		moduleComboBox.interfaceToModel(model);
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void addEditListener(EditListener l) {
		// Only these text documents and selection boxes report edits to l.
		priceField.getDocument().addDocumentListener(l);
		descriptionArea.getDocument().addDocumentListener(l);
		quantityField.getDocument().addDocumentListener(l); 
		invoiceNumberTextField.getDocument().addDocumentListener(l);
		userComboBox.addItemListener(l);
		currencySelector.addItemListener(l);
		datepicker.getDocument().addDocumentListener(l);
		moduleComboBox.addItemListener(l);
	}

	@Override
	public boolean isSaveableState() {
		// Checks run in order and stop at the first failure; a quantity or price of exactly zero
		// blocks saving, while negative values pass.
		if (priceSelector.getSelectedPrice() == null) return false;
		if (quantityField.getDoublePrimitiveValue() == 0) return false;
		if (datepicker.getDate() == null) return false;
		if (priceField.getDoubleValue() == 0) return false;
		
		System.out.println("isSaveableState: true");
		return true;
	}

	@Override
	public JComponent getView() {
		return panel;
	}
	
	//
	//  GUI
	//
	
	private JPanel buildGUI() {
		// Three cells per row with a 100px right-aligned label column; rows with fewer components
		// end early through span 2 or wrap.
		MigLayout layout = new MigLayout(
				"wrap 3,insets 6,gap 4",
				"[100px, right] [pref, grow]",
				"[pref]");
		
		// Recalculates the price on quantity edits unless ignoreEvents is set.
		quantityField.getDocument().addDocumentListener( new QuantitySinglePriceListener() );
		productNameLabel.setForeground(GUI.SUB_INFO_COLOR);
		productNameLabel.setFont(GUI.CONTENT_BOLD_FONT);
		JButton todayButton = new JButton(new TodayAction());
		todayButton.putClientProperty("JButton.buttonType", "gradient");
		JButton clearInvoiceButton = new JButton(new ClearInvoiceAction());
		clearInvoiceButton.putClientProperty("JButton.buttonType", "gradient"); 
		
		JPanel formPanel = new JPanel(layout);
		formPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		formPanel.setOpaque(false);

		formPanel.add(new JLabel("Modul"));
		formPanel.add(moduleComboBox, "wrap");
		
		formPanel.add(new JLabel("Preis"));
		formPanel.add(priceSelector.getView(), "span 2");
		
		formPanel.add(new JLabel("Anzahl"));
		formPanel.add(quantityField);
		formPanel.add(unitComboBox); 

		formPanel.add(new JLabel("Preis"));
		formPanel.add(priceField);
		formPanel.add(currencySelector.getView());
		
		formPanel.add(new JLabel("Datum"));
		formPanel.add(datepicker);
		formPanel.add(todayButton);
		formPanel.add(new JLabel("Bearbeiter"));
		formPanel.add(userComboBox, "span 2");
		
		formPanel.add(new JLabel("Beschreibung"), "top");
		formPanel.add(new LinedScrollPane(descriptionArea), "span 2");
		
		formPanel.add(new JLabel("Abgerechnet in RG"));
		formPanel.add(invoiceNumberTextField);
		formPanel.add(clearInvoiceButton);

		return formPanel; 
	}

	
	/**
	 * Recalculates the price when the quantity document reports a change, except while a model is
	 * being loaded.
	 */
	private class QuantitySinglePriceListener extends DocumentChangeAdapter {
		@Override
		public void changedUpdate(DocumentEvent event) {
			if (ignoreEvents == false) calculatePrice();
		}
		
	}

	/**
	 * Converts the selected price to the chosen unit within one unit group as singlePrice /
	 * priceUnit factor * unit factor * quantity, rounded by Round.twoDecimals. Example: a price of
	 * 100 with unit factor 1, a chosen unit of factor 0.5 and a quantity of 3 gives 100 / 1 * 0.5
	 * * 3 = 150. Without a selected price nothing happens.
	 */
	private void calculatePrice() {
		final PriceModel price = priceSelector.getSelectedPrice();
		if (price != null) {
			final double singlePrice = price.getPrice();
			final UnitModel priceUnit = price.getUnit();
			final UnitModel unit = unitComboBox.getSelectedModel();
			// Units from different groups cannot be converted by factor, so the user is warned and
			// priceField keeps its previous value.
			if (priceUnit.getUnitGroup().equals(unit.getUnitGroup()) == false) {
				Toolkit.getDefaultToolkit().beep();
				DialogFactory.showCautionDialog("Unpassende Einheit", "Es können nur Einheiten mit gleicher Gruppe automatisch verrechnet werden!");
				return;
			}
			double amount = singlePrice / priceUnit.getFactor() * unit.getFactor() * quantityField.getDoublePrimitiveValue();
			amount = Round.twoDecimals(amount);
			priceField.setValue(amount);
		}
	}
	
	
	/**
	 * Button action that fills the date field with the current date.
	 */
	private class TodayAction extends AbstractAction {
		public TodayAction() {
			putValue(NAME, "Heute");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			datepicker.setDate(new Date());
		}
	}

	/**
	 * Button action that empties the invoice number field.
	 */
	private class ClearInvoiceAction extends AbstractAction {
		public ClearInvoiceAction() {
			putValue(NAME, "Entfernen");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			invoiceNumberTextField.setText(null);
		}
	}

	
}
