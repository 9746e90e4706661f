/*
 * Builds a form for an accounting entry model. It covers the account number, the Mwst selector,
 * the invoice number, the amount, a description, and a foreign currency with its amount and
 * conversion rate. modelToInterface copies a model into the fields, and interfaceToModel copies
 * the fields back. addEditListener attaches one listener to every text document and to both
 * selectors, so any edit gets reported. The panel always reports itself as saveable, and reset
 * throws NotImplementedException.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.NullableCurrencySelector;
import de.garvirel.pleasure.editor.element.NullableMwstSelector;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang.NotImplementedException;

public class AccEntryPanel 
extends JPanel
implements EditorView<AccEntryModel> {

	private WJFormattedTextField _accountField = WJNumberFields.create(4);
	private NullableMwstSelector _mwstSelector = new NullableMwstSelector();
	private NullableCurrencySelector _foreignCurrency = new NullableCurrencySelector();
	private WJFormattedTextField _amountfield = WJNumberFields.createDecimal("#0.00");;
	private	WJFormattedTextField _foreignAmountfield = WJNumberFields.createDecimal("#0.00");;
	/**
	 * The conversion rate pattern carries five fraction digits, against two for the amount fields.
	 */
	private WJFormattedTextField _conversionRatefield = WJNumberFields.createDecimal("#0.00000");;
	private JTextField _invoiceNumberField = new WJTextField(15);
	private JTextArea _descriptionArea = new WJTextArea(3, 25);

	/**
	 * Every visible control sits in this GridBag panel, which fills the centre of the transparent
	 * outer panel and has a 10 px empty border.
	 */
	private JPanel _innerPanel = new JPanel(new GridBagLayout());

	public AccEntryPanel() {
		super();
		this.setLayout(new BorderLayout());
		add(_innerPanel, BorderLayout.CENTER);
		_innerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		_innerPanel.setOpaque(false);
		setOpaque(false);
		
		make();	
	}

	/**
	 * No validation takes place here, so any field state is accepted for saving.
	 */
	public boolean isSaveableState() {
		return true;
	}

	public JComponent getView() {
		return this;
	}

	public void reset() {
		// Reset is not supported, and callers receive a NotImplementedException.
		throw new NotImplementedException(getClass());
	}


	/**
	 * The same EditListener is registered both as a DocumentListener on the six text fields and as
	 * an ItemListener on the two selectors.
	 */
	public void addEditListener(EditListener l) {
		_accountField.getDocument().addDocumentListener(l);
		_amountfield.getDocument().addDocumentListener(l);
		_foreignAmountfield.getDocument().addDocumentListener(l);
		_conversionRatefield.getDocument().addDocumentListener(l);
		_invoiceNumberField.getDocument().addDocumentListener(l);
		_descriptionArea.getDocument().addDocumentListener(l);
		_mwstSelector.addItemListener(l);
		_foreignCurrency.addItemListener(l);

	}


	/**
	 * The values are copied straight from the model's getters, without conversion.
	 */
	public void modelToInterface(AccEntryModel m) {
		_accountField.setValue(m.getAccount());
		_amountfield.setValue(m.getAmount());
		_invoiceNumberField.setText(m.getInvoiceNumber());
		_mwstSelector.setSelectedModel(m.getMwst());
		_descriptionArea.setText(m.getDescription());
		_foreignAmountfield.setValue(m.getForeignAmount());
		_foreignCurrency.setSelectedCurrency(m.getForeignCurrency());
		_conversionRatefield.setValue(m.getConversionRate());
	}


	public void interfaceToModel(AccEntryModel m) {
		// Only the amount is read through getDoublePrimitiveValue. The foreign amount and the
		// conversion rate use getDoubleValue.
		m.setAccount(_accountField.getIntegerValue());
		m.setMwst(_mwstSelector.getSelectedModel());
		m.setInvoiceNumber(_invoiceNumberField.getText());
		m.setDescription(_descriptionArea.getText());
		m.setForeignAmount(_foreignAmountfield.getDoubleValue());
		m.setForeignCurrency(_foreignCurrency.getSelectedCurrency());
		m.setConversionRate(_conversionRatefield.getDoubleValue());
		m.setAmount(_amountfield.getDoublePrimitiveValue());
	}

	private void make() {
		// Label constraints align to the east and field constraints take the rest of the row, so
		// each label and its field form one row.
		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
		GridBagConstraints areaLabelConst = GUI.getFactory().getNorthEastConstraints();

		// This 400 px strut gets a row of its own and keeps the field column at least that wide.
		_innerPanel.add(Box.createHorizontalStrut(400), fieldconst);
		_innerPanel.add(new JLabel("Konto"), labelconst);
		_innerPanel.add(_accountField, fieldconst);
		_innerPanel.add(new JLabel("Mwst"), labelconst);
		_innerPanel.add(_mwstSelector, fieldconst);
		_innerPanel.add(new JLabel("Rechnungsnr"), labelconst);
		_innerPanel.add(_invoiceNumberField, fieldconst);
		_innerPanel.add(new JLabel("Betrag"), labelconst);
		_innerPanel.add(_amountfield, fieldconst);
		// North-east anchoring aligns the label with the top of the multi-line description area,
		// not with its middle.
		_innerPanel.add(new JLabel("Text"), areaLabelConst);
		_innerPanel.add(GUI.getFactory().createScrollPane(_descriptionArea), fieldconst);
		_innerPanel.add(new JLabel("Fremdwährung"), labelconst);
		_innerPanel.add(_foreignCurrency, fieldconst);
		_innerPanel.add(new JLabel("Fremdwährung-Betrag"), labelconst);
		_innerPanel.add(_foreignAmountfield, fieldconst);
		_innerPanel.add(new JLabel("Kurs"), labelconst);
		_innerPanel.add(_conversionRatefield, fieldconst);
	}

}
