/*
 * Edits a currency entry with an ISO 4217 code field, an exchange-rate field and a default flag,
 * laid out in a grid bag. isSaveableState accepts the form only when both fields return text and
 * the code resolves through java.util.Currency. interfaceToModel turns the code back into a
 * Currency, so it should follow a successful isSaveableState.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.model.global.CurrencyModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Currency;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CurrencyPanel implements
		AdministrationEditorView<CurrencyModel> {

	private WJTextField currencyCodeField = new WJTextField(3);
	private WJFormattedTextField rateField = WJNumberFields.createDecimal("###,##0.00000");
	private WJCheckBox defaultCheckBox = new WJCheckBox("Standard");
	private JPanel panel = new JPanel(new GridBagLayout());

	public CurrencyPanel() {
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.setOpaque(false);
		make();
	}

	@Override
	public void setEnabled(boolean b) {
		currencyCodeField.setEnabled(b);
		rateField.setEnabled(b);
		defaultCheckBox.setEnabled(b);
	}

	/**
	 * getInstance throws IllegalArgumentException for a code it does not know, such as the
	 * four-letter EURO, and the catch turns that into false. A known code such as EUR yields a
	 * Currency and the method returns true. The rate text is not parsed here.
	 */
	@Override
	public boolean isSaveableState() {
		if (currencyCodeField.getText() == null
			|| rateField.getText() == null) {
			return false;
		}
		Currency currency;
		try {
			currency = Currency.getInstance(currencyCodeField.getText());
		} catch (IllegalArgumentException e) {
			// kein gültiger ISO-4217-Code
			return false;
		}
		if (currency == null) {
			return false;
		}
		return true;
	}

	@Override
	public JComponent getView() {
		return panel;
	}

	@Override
	public void reset() {
		rateField.setText(null);
		currencyCodeField.setText(null);
		defaultCheckBox.setSelected(false);
	}

	@Override
	public void addEditListener(EditListener l) {
		rateField.getDocument().addDocumentListener(l);
		currencyCodeField.getDocument().addDocumentListener(l);
		defaultCheckBox.addItemListener(l);
	}

	/**
	 * A model without a currency sets the code text to null instead of calling getCurrencyCode on
	 * null.
	 */
	@Override
	public void modelToInterface(CurrencyModel m) {
		if (m.getCurrency() == null) {
			currencyCodeField.setText(null);
		}
		else {
			currencyCodeField.setText(m.getCurrency().getCurrencyCode());
		}
		rateField.setValue(m.getRate());
		defaultCheckBox.setSelected(m.isDefault());
	}

	@Override
	public void interfaceToModel(CurrencyModel model) {
		// Resolves the code with the same lookup isSaveableState uses, so an unknown code throws
		// IllegalArgumentException here if that check was skipped.
		model.setCurrency(Currency.getInstance(currencyCodeField.getText()));
		model.setRate(rateField.getDoublePrimitiveValue());
		model.setIsDefault(defaultCheckBox.isSelected());
	}

	private void make() {
		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
		GridBagConstraints areaLabelconst = GUI.getFactory()
				.getNorthEastConstraints();
		// The first row holds only a 400-pixel strut to fix the field column's minimum width. The
		// 40-pixel strut further down fills the label cell, so the checkbox sits in the field
		// column.
		panel.add(Box.createHorizontalStrut(400), fieldconst);
		panel.add(new JLabel("Währung"), labelconst);
		panel.add(currencyCodeField, fieldconst);
		panel.add(new JLabel("Kurs"), areaLabelconst);
		panel.add(rateField, fieldconst);
		panel.add(Box.createHorizontalStrut(40), areaLabelconst);
		panel.add(defaultCheckBox, fieldconst);
	}
}
