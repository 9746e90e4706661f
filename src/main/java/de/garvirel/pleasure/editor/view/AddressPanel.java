/*
 * Edits one customer address in a Swing form, with usage check boxes, postal fields, a persons tab
 * and a live label preview beside them. modelToInterface fills the widgets from an AddressModel
 * and interfaceToModel copies them back. The constructor registers an edit listener on the input
 * widgets that calls updatePreview on each change. updatePreview writes the form into a scratch
 * address from the stored customer and renders it through the address label service, so no preview
 * appears until modelToInterface has set that customer. Choosing a country reloads the county
 * choices.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.service.label.AddressLabelService;
import de.garvirel.pleasure.editor.AbstractEditListener;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CountryComboBox;
import de.garvirel.pleasure.editor.element.CountyComboBox;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.person.PersonsPanel;
import de.garvirel.pleasure.editor.element.salutation.CityLookupButton;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.swing.LinedScrollPane;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJIconCheckBox;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;

public class AddressPanel extends JPanel implements EditorView<AddressModel> {



	private WJIconCheckBox isMainCheckBox;
	
	private WJIconCheckBox isInvoiceCheckBox;
	
	private WJIconCheckBox isDeliverCheckBox;
	
	private WJIconCheckBox isMailingCheckBox;
	
	private WJIconCheckBox isCorrespondenceCheckBox;
	
	private WJIconCheckBox isPrivateCheckBox;

	private JTextField alternateCompanyField;
	
	private JTextArea streetField;
	
	private JTextField zipField;
	
	private JTextField cityField;
	
	private CountyComboBox countyComboBox;
	
	private WJEditableComboBox districtComboBox;
	
	private JTextField cityAppendixField;
	
	private CountryComboBox countryComboBox;

	private EditorInfoPanel infoPanel;
	
	private JTextArea noteField;
	
	private JTextArea previewArea;
	
	private JLabel moreThan11LinesLabel;
	
	private JTabbedPane tabPane;
	
	private PersonsPanel personPanel;

	/**
	 * Renders the preview text for an address and a person; taken from the shared services when
	 * the panel is built.
	 */
	private AddressLabelService service;

	/**
	 * Owner of the address last loaded; set by modelToInterface and used by updatePreview both to
	 * pick a person and to create the scratch address, so it stays null until a model is shown.
	 */
	private CustomerModel customer;
	
	
	
	
	public AddressPanel() {
		
		isMainCheckBox = new WJIconCheckBox("Stammadresse", WJResources.getLoader().getIcon("images/address/home_16.png"));
		isInvoiceCheckBox = new WJIconCheckBox("Rechnungen", WJResources.getLoader().getIcon("images/address/portfolio_16.png"));
		isDeliverCheckBox = new WJIconCheckBox("Lieferung", WJResources.getLoader().getIcon("images/address/shipping_16.png"));
		isMailingCheckBox = new WJIconCheckBox("Mailings", WJResources.getLoader().getIcon("images/address/announcement_16.png"));
		isCorrespondenceCheckBox = new WJIconCheckBox("Korrespondenz", WJResources.getLoader().getIcon("images/address/mail_16.png"));
		isPrivateCheckBox = new WJIconCheckBox("Privat", WJResources.getLoader().getIcon("images/address/private_16.png"));
		alternateCompanyField = new WJTextField(24);
		streetField = new WJTextArea(3, 24);
		zipField = new WJTextField(12);
		cityField = new WJTextField(24);
		countyComboBox = new CountyComboBox();
		districtComboBox = new WJEditableComboBox();
		cityAppendixField = new WJTextField(24);
		countryComboBox = new CountryComboBox();
		infoPanel = new EditorInfoPanel();
		noteField = new WJTextArea(2, 24);
		previewArea = new JTextArea(10, 30);
		tabPane = new JTabbedPane();
		personPanel = new PersonsPanel();
		service = ModelHelper.getServices().getAddressLabelService();
	
		// Reuses addEditListener, so every check box, text document, combo box and the person
		// selection refreshes the preview on change.
		addEditListener(new AbstractEditListener(){
			@Override
			public void editPerformed() {
				updatePreview();
			}
		});
		// Reacts only to SELECTED, so the deselect event that comes before each new selection does
		// not reload the county list a second time.
		countryComboBox.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if( e.getStateChange() == ItemEvent.SELECTED){
					updateCountyComboBox();
				}
			}
		});
		setLayout(new BorderLayout());
		add(infoPanel, BorderLayout.NORTH);
		add(buildFormNew(), BorderLayout.CENTER);
		setOpaque(false);
	}

	
	/**
	 * The county list depends on the country, so this must run before a county is selected,
	 * otherwise the wanted county may not be among the choices.
	 */
	private void updateCountyComboBox(){
		Country country = countryComboBox.getSelectedModel();
		countyComboBox.useCountiesForCountry(country);
	}

	
	@Override
	public void reset() {
		throw new NotImplementedException(getClass());
	}

	
	@Override
	public void addEditListener(EditListener l){
		isMainCheckBox.addItemListener(l);
		isInvoiceCheckBox.addItemListener(l);
		isDeliverCheckBox.addItemListener(l);
		isMailingCheckBox.addItemListener(l);
		isCorrespondenceCheckBox.addItemListener(l);
		isPrivateCheckBox.addItemListener(l);
		alternateCompanyField.getDocument().addDocumentListener(l);
		streetField.getDocument().addDocumentListener(l);
		zipField.getDocument().addDocumentListener(l);
		cityField.getDocument().addDocumentListener(l);
		countyComboBox.addItemListener(l);
		countyComboBox.addDocumentListener(l);
		districtComboBox.addItemListener(l);
		districtComboBox.addDocumentListener(l);
		cityAppendixField.getDocument().addDocumentListener(l);
		countryComboBox.addItemListener(l);
		noteField.getDocument().addDocumentListener(l);
		personPanel.addItemListener(l);
	}
	
	
	@Override
	public boolean isSaveableState(){
		return true;
	}

	
	@Override
	public JComponent getView(){
		return this;
	}

	
	public String getTitle(){
		return "Adresse";
	}
	
	
	@Override
	public void modelToInterface(AddressModel model) {
		infoPanel.setModel(model);
		// The country is selected and the county list reloaded before the county is set, so the
		// stored county can be found among that country's choices.
		countryComboBox.setSelectedCountry(model.getCountry());
		updateCountyComboBox();
		countyComboBox.setSelectedItem(model.getCounty());
		districtComboBox.setSelectedItem(model.getDistrict());
		alternateCompanyField.setText(model.getCompany());
		streetField.setText(model.getStreet());
		zipField.setText(model.getZip());
		cityField.setText(model.getCity());
		cityAppendixField.setText(model.getCityPart());
		personPanel.setAvailablePersons(model.getCustomer().getPersons());
		personPanel.setSelectedPersons(model.getPersons());
		noteField.setText(model.getNote());
		isMainCheckBox.setSelected(model.getIsMain());
		isInvoiceCheckBox.setSelected(model.getIsInvoice());
		isDeliverCheckBox.setSelected(model.getIsDelivery());
		isMailingCheckBox.setSelected(model.getIsMailing());
		isCorrespondenceCheckBox.setSelected(model.getIsCorrespondence());
		isPrivateCheckBox.setSelected(model.getIsPrivate());
		// Assigned only after all widgets are filled, right before the final updatePreview, so the
		// preview built here uses this model's customer.
		customer = model.getCustomer();
		updatePreview();
	}

	
	@Override
	public void interfaceToModel(AddressModel model) {
		model.setCompany(alternateCompanyField.getText());
		model.setStreet(streetField.getText());
		model.setZip(zipField.getText());
		model.setCity(cityField.getText());
		model.setCityPart(cityAppendixField.getText());
		// County and district are read as combo box text rather than a selected item, so values
		// typed by hand are kept.
		model.setCounty(countyComboBox.getText());
		model.setDistrict(districtComboBox.getText());
		model.setCountry(countryComboBox.getSelectedModel());
		model.setPersons(personPanel.getSelectedPersons());
		model.setIsMain(isMainCheckBox.isSelected());
		model.setIsDelivery(isDeliverCheckBox.isSelected());
		model.setIsInvoice(isInvoiceCheckBox.isSelected());
		model.setIsMailing(isMailingCheckBox.isSelected());
		model.setIsCorrespondence(isCorrespondenceCheckBox.isSelected());
		model.setIsPrivate(isPrivateCheckBox.isSelected());
		model.setNote(noteField.getText());
	}


	/**
	 * Places the caller's buttons under the form; BorderLayout keeps one component per region, so
	 * a second call replaces the first.
	 */
	public void setButtonPanel(JPanel panel){
		add(panel, BorderLayout.SOUTH);
	}

  
	/**
	 * Two-column grid: the tab pane fills column 1 across all six rows, and column 3 stacks the
	 * preview caption, the read-only preview and the warning. The last row is at least 200px and
	 * takes the extra height.
	 */
	private JPanel buildFormNew(){

		FormLayout layout = new FormLayout("pref, 3dlu, pref", "pref, 1dlu, pref, 3dlu, pref, 200px:grow");
 
		WJFormBuilder builder = new WJFormBuilder(layout);

		tabPane.addTab("Anschrift", buildMainEditorPanel());
		tabPane.addTab("Personen", personPanel.getView());
		
		builder.add(tabPane, 1, 1, 1, 6);
		
		builder.addLabel("Vorschau", 3, 1);
		previewArea.setEditable(false);

		builder.add(previewArea, 3, 3);
		
		// Created only here; updatePreview sets its visibility and can only run once customer is
		// set, which happens after construction.
		moreThan11LinesLabel = new JLabel("Achtung: Label enthält mehr als 11 Zeilen");
		moreThan11LinesLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
		builder.add(moreThan11LinesLabel, 3,5);
		
		JPanel formPanel = builder.getPanel();
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		return formPanel;
	}
	
	
	/**
	 * Labels sit in column 1. The six check boxes fill a 2x3 grid in columns 3 and 5, and each
	 * input field spans columns 3 to 5. The 7dlu rows set the postal block apart from the check
	 * boxes and the note.
	 */
	private JPanel buildMainEditorPanel(){
		FormLayout layout = new FormLayout("pref, 3dlu, pref, 3dlu, pref", 
				"pref, 1dlu, pref, 1dlu, pref, 3dlu, pref, 3dlu, pref, 7dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 7dlu, pref, 3dlu, pref, 3dlu, pref");
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		builder.addLabel("Verwenden für", 1, 1);
		builder.add(isMainCheckBox.getView(), 3, 1);
		
		builder.add(isInvoiceCheckBox.getView(), 3, 3);
		
		builder.add(isDeliverCheckBox.getView(), 3, 5);
		
		builder.add(isMailingCheckBox.getView(), 5, 1);
		
		builder.add(isCorrespondenceCheckBox.getView(), 5, 3);
		
		builder.add(isPrivateCheckBox.getView(), 5, 5);
		
		// Styles the preview area of the outer form, which buildFormNew adds; this only sets its
		// border.
		Border previewBorder = new CompoundBorder(new LineBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10));
		previewArea.setBorder(previewBorder);
		
		builder.addLabel("alternativer Firmenname", 1, 7);
		builder.add(alternateCompanyField, 3, 7, 3, 1);
		
		builder.addLabelTopAlign("Straße/Anschrift", 1, 9);
		builder.add(new LinedScrollPane(streetField), 3, 9, 3, 1);
		
		builder.addLabel("PLZ", 1, 11);
		builder.addWrapped(zipField, 3, 11);
		
		
		// The lookup button is wired to the zip, city, country and county widgets, so a lookup can
		// read and fill them together.
		CityLookupButton cityLookupButton = new CityLookupButton();
		cityLookupButton.bindZipField(zipField);
		cityLookupButton.bindCityField(cityField);
		cityLookupButton.bindCountryComboBox(countryComboBox); 
		cityLookupButton.bindCountyField(countyComboBox); 
		JPanel cityLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		cityLabelPanel.add(new JLabel("Ort"));
		cityLabelPanel.add(Box.createHorizontalStrut(4));
		cityLabelPanel.add(cityLookupButton);
		cityLabelPanel.setOpaque(false);
		builder.addLabel(cityLabelPanel, 1, 13);
		builder.add(cityField, 3, 13, 3, 1);
		
		builder.addLabel("Ortsteil", 1, 15);
		builder.add(cityAppendixField, 3, 15, 3, 1);
		
		builder.addLabel("Land", 1, 17);
		builder.add(countryComboBox, 3, 17, 3, 1);
		
		builder.addLabel("Bundesland/Provinz", 1, 19);
		builder.add(countyComboBox, 3, 19, 3, 1);
		
		builder.addLabel("Bezirk", 1, 21);
		builder.add(districtComboBox, 3, 21, 3, 1);
		
		builder.addLabelTopAlign("Notiz", 1, 23);
		builder.add(new LinedScrollPane(noteField), 3, 23, 3, 1);
		
		JPanel formPanel = builder.getPanel();
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		formPanel.setOpaque(false);
		
		return formPanel;		
	}
	
	
	/**
	 * Uses the one selected person when exactly one is selected; with none or several it falls
	 * back to the customer's default person.
	 */
	private void updatePreview() {
		if(customer != null){			
			PersonModel person = null;
			Collection<PersonModel> persons = personPanel.getSelectedPersons();
			if( persons.size() == 1 ){
				person = persons.iterator().next();
			} else {
				person = customer.getDefaultPerson();
			}		
			// A throwaway address from the customer, so the preview reflects unsaved edits without
			// touching the model being edited.
			AddressModel dummyAddress = customer.createAddress();
			interfaceToModel(dummyAddress);
			// trim drops trailing line breaks so they don't count as rows below.
			String label = service.createLabel(dummyAddress, person).trim();
			
			previewArea.setText(label);
			
			// Counts line breaks, so rows is one less than the line count. An 11-line label gives
			// 10 and hides the warning; a 12-line label gives 11 and shows it.
			int rows = StringUtils.countMatches(label, "\n");
			moreThan11LinesLabel.setVisible(rows > 10);
		}
	}

	

}
