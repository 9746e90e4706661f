/*
 * Edits the shipment data of a parcel: recipient address and contact details, county and country,
 * weight, shipping date, content, reference and shipment number. The form is a two-column
 * MigLayout panel held inside a plain JPanel view, and setButtonPanel places the caller's buttons
 * below it. modelToInterface copies each model property into its field, and interfaceToModel
 * copies every field back. The weight uses a decimal field, the shipping date a date field, and
 * the country a combo box. isSaveableState accepts any input.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.model.global.ParcelModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CountryComboBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * This is the main form panel for all shipment relevant information.
 */
public class ParcelPanel implements EditorView<ParcelModel> {
	
	// The Top Level View
	private JPanel view = new JPanel();
	
	/**
	 * These address and contact fields appear on the form in a different order than declared;
	 * createGeneralForm fixes the order.
	 */
	private WJTextField companyField = new WJTextField(24);
	private WJTextField salutationField = new WJTextField(24);
	private WJTextField nameField = new WJTextField(24);
	private WJTextField streetField = new WJTextField(20);
	/**
	 * The field is three columns wide because it shares the street row.
	 */
	private WJTextField houseNumberField = new WJTextField(3);
	private WJTextField zipField = new WJTextField(10);
	private WJTextField cityField = new WJTextField(24);
	private WJTextField emailField = new WJTextField(24);
	private WJTextField phoneField = new WJTextField(24);
	
	private WJTextField contentField = new WJTextField(24);
	/**
	 * This is a formatted field for decimal input, so the weight goes in and out as a number
	 * rather than as text.
	 */
	private WJFormattedTextField weightField = WJNumberFields.createDecimal();
	private WJTextField countyField = new WJTextField(24);
	private WJTextField referenceField = new WJTextField(24);
	private WJTextField numberField = new WJTextField(24);
	private WJDateField shippingDateField = new WJDateField();
	
	private CountryComboBox countryComboBox = new CountryComboBox();
	
	public ParcelPanel() {
		super();
		
		// The form fills the center, and setButtonPanel can later add a row at the south.
		view.setLayout(new BorderLayout());
		view.add(createGeneralForm(), BorderLayout.CENTER);
		view.setOpaque(false);
	}
	
	public void setEnabled(boolean enable) {
	}
	
	/**
	 * @see EditorView#isSaveableState()
	 */
	public boolean isSaveableState() {
		// No field is required, so this view never blocks saving.
		return true;
	}

	/**
	 * @see EditorView#reset()
	 */
	public void reset() {
	}

	/**
	 * @see EditorView#addEditListener(EditListener)
	 */
	public void addEditListener(EditListener l) {
		
		// Every input field declared in this class is registered: fifteen through their documents
		// and the country combo box through item events, so one listener sees any change. Values
		// set later by modelToInterface also notify it.
		companyField.getDocument().addDocumentListener(l);
		salutationField.getDocument().addDocumentListener(l);
		nameField.getDocument().addDocumentListener(l);
		streetField.getDocument().addDocumentListener(l);
		houseNumberField.getDocument().addDocumentListener(l);
		zipField.getDocument().addDocumentListener(l);
		cityField.getDocument().addDocumentListener(l);
		countyField.getDocument().addDocumentListener(l);
		emailField.getDocument().addDocumentListener(l);
		contentField.getDocument().addDocumentListener(l);
		phoneField.getDocument().addDocumentListener(l);
		weightField.getDocument().addDocumentListener(l);
		referenceField.getDocument().addDocumentListener(l);
		numberField.getDocument().addDocumentListener(l);
		shippingDateField.getDocument().addDocumentListener(l);

		countryComboBox.addItemListener(l);
	}


	/**
	 * @see EditorView#getView()
	 */
	public JComponent getView() {
		return view;
	}
    
    public void setButtonPanel(JPanel p) {
        view.add(p, BorderLayout.SOUTH);
    }
	
	/**
	 * @see EditorView#modelToInterface(Object)
	 */
	public void modelToInterface(ParcelModel m) {
		companyField.setText(m.getCompany());
		salutationField.setText(m.getSalutation());
		nameField.setText(m.getName());
		streetField.setText(m.getStreet());
		houseNumberField.setText(m.getHouseNo());
		zipField.setText(m.getZip());
		cityField.setText(m.getCity());
		countyField.setText(m.getCounty());
		
		// The country is set through the combo box's own setter and read back as its selected
		// model.
		countryComboBox.setSelectedCountry(m.getCountry());
		phoneField.setText(m.getPhone());
		emailField.setText(m.getEmail());
		contentField.setText(m.getContent());
		// The weight is handed to the formatted field as a value, not as text.
		weightField.setValue(m.getWeight());
		referenceField.setValue(m.getReference());
		numberField.setValue(m.getNumber());
		shippingDateField.setDate(m.getShippingDate());
	}

	/**
	 * @see EditorView#interfaceToModel(Object)
	 */
	public void interfaceToModel(ParcelModel model) {

		// numberField is written back like the other text fields, so edits to it reach the model.
		model.setCompany(companyField.getText());
		model.setSalutation(salutationField.getText());
		model.setName(nameField.getText());
		model.setStreet(streetField.getText());
		model.setHouseNo(houseNumberField.getText());
		model.setZip(zipField.getText());
		model.setCity(cityField.getText());
		
		model.setCountry(countryComboBox.getSelectedModel());
		model.setCounty(countyField.getText());
		model.setPhone(phoneField.getText());
		model.setEmail(emailField.getText());
		model.setContent(contentField.getText());
		// The weight is read back as a primitive double.
		model.setWeight(weightField.getDoublePrimitiveValue());
		model.setReference(referenceField.getText());
		model.setNumber(numberField.getText());
		model.setShippingDate(shippingDateField.getDate());
	}
	
	
	/**
	 * Creates the panel accomodating the main fields.
	 * 
	 * @return the general form panel
	 */
	private JComponent createGeneralForm() {
		// "wrap 2" starts a new row after every second cell, so each label and its input form one
		// row. The first column is 100 pixels wide and right-aligned; the second takes its
		// preferred width and grows with the panel. The panel has 10-pixel insets and 6-pixel
		// gaps.
		MigLayout layout =  new MigLayout(
	    	"insets 10, wrap 2, gap 6",
	        "[100px, right] [pref, grow]",
	        "[pref]");
		JPanel formPanel = new JPanel(layout);
		
		formPanel.setOpaque(false);
		
		formPanel.add(new JLabel("Firma"));
		formPanel.add(companyField);

		formPanel.add(new JLabel("Anrede"));
		formPanel.add(salutationField);

		formPanel.add(new JLabel("Name"));
		formPanel.add(nameField);

		formPanel.add(new JLabel("Straße / Nr"));
		// "split 2" lets street and house number share the second cell. The row still counts as
		// two cells, so the following label starts a new row as usual.
		formPanel.add(streetField, "split 2");
		formPanel.add(houseNumberField);
		
		formPanel.add(new JLabel("PLZ"));
		formPanel.add(zipField);
	
		formPanel.add(new JLabel("Ort"));
		formPanel.add(cityField);

		formPanel.add(new JLabel("Bundesland"));
		formPanel.add(countyField);
		
		formPanel.add(new JLabel("Land"));
		formPanel.add(countryComboBox);

		formPanel.add(new JLabel("Telefon"));
		formPanel.add(phoneField);

		formPanel.add(new JLabel("E-Mail"));
		formPanel.add(emailField);
		
		formPanel.add(new JLabel("Gewicht"));
		formPanel.add(weightField);

		formPanel.add(new JLabel("Versanddatum"));
		formPanel.add(shippingDateField);
		
		formPanel.add(new JLabel("Inhalt"));
		formPanel.add(contentField);
		
		formPanel.add(new JLabel("Referenz"));
		formPanel.add(referenceField);

		formPanel.add(new JLabel("Sendungsnummer"));
		formPanel.add(numberField);

		// The panel is returned for the constructor to place in the center of the view.
		return formPanel;
	}
}
