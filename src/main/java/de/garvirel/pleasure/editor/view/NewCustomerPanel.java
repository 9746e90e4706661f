/*
 * A Swing form for entering a new customer: company or private type, source, one contact person,
 * up to five communication entries and one address. The constructor builds the layout in
 * createForm, then links the country box to the county list and the type radios to the company
 * name field. isSaveableState checks the source and the company name. interfaceToModel turns the
 * filled widgets into a CustomerModel with an optional person, communications and address, adds
 * them all to one Transaction and stores it once. modelToInterface reads nothing, so the panel
 * only creates customers and never shows an existing one.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.model.misc.impl.EnglishSalutation;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CountryComboBox;
import de.garvirel.pleasure.editor.element.CountyComboBox;
import de.garvirel.pleasure.editor.element.CustomerSourceComboBox;
import de.garvirel.pleasure.editor.element.LocaleComboBox;
import de.garvirel.pleasure.editor.element.salutation.CityLookupButton;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJRadioButton;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;

/**
 * The widgets are the panel's only state; interfaceToModel reads them each time it runs and keeps
 * no reference to the customer it was given.
 */
@SuppressWarnings("serial")
public class NewCustomerPanel extends JPanel implements EditorView<CustomerModel> {

	// customer
	private JTextArea _customerNameField = new WJTextArea(2, 30);
	/**
	 * createForm puts both radios in one ButtonGroup and selects company by default. The choice
	 * decides whether the customer name comes from _customerNameField or from the person's reverse
	 * composite name.
	 */
	private JRadioButton _compRadio = new WJRadioButton("Firma");
	private JRadioButton _privRadio = new WJRadioButton("Privat");

	// sex
	private JRadioButton _maleRadio = new WJRadioButton("männlich");
	/**
	 * These three share a group, and createForm selects unknown by default. Their value reaches
	 * the model only when a person is created.
	 */
	private JRadioButton _femaleRadio = new WJRadioButton("weiblich");
	private JRadioButton _unknownSexRadio = new WJRadioButton("unbekannt");

	/**
	 * Both flags are copied to the person as ShowDivisionInLabel and ShowPositionInLabel, and are
	 * ignored when no person is created.
	 */
	private JCheckBox _divisionInLabel = new WJCheckBox("in Etikett zeigen");
	private JCheckBox _positionInLabel = new WJCheckBox("in Etikett zeigen");

	// person
	// anred
	private String[] _labelTitleValues = new String[] { "", "Herr", "Frau", "Familie", "Frau und Herr", "Herr und Frau", "Frau/Herr", "Mr.", "Mrs.", "Mrs. and Mr.", "Mr. and Mrs.", "Mr", "Mrs", "Mrs and Mr", "Mr and Mrs", "Mme." };

	/**
	 * These fill an editable combo, so a title not in the list can also be typed. interfaceToModel
	 * reads the selection back as a String.
	 */
	private String[] _titleValues = new String[] { "", "Dr.", "Prof.", "Prof. Dr.", "Dipl.-Ing." };

	private String[] _lastNamePrefixValues = new String[] { "", "von", "de", "van" };
	/**
	 * isSaveableState rejects a blank selected source, so a source is required before saving.
	 */
	private CustomerSourceComboBox _sourceCombo = new CustomerSourceComboBox(true);
	private WJTextField _firstNameField = new WJTextField(30);
	private WJTextField _lastNameField = new WJTextField(20);
	private WJTextField _middleNameField = new WJTextField(12);
	private WJTextField _nameAppendixField = new WJTextField(30);
	private WJTextField _positionField = new WJTextField(20);
	private WJTextField _divisionField = new WJTextField(20);
	private WJEditableComboBox _labelTitleField = new WJEditableComboBox(_labelTitleValues);
	private WJEditableComboBox _titleField = new WJEditableComboBox(_titleValues);
	private WJEditableComboBox _lastNamePrefixField = new WJEditableComboBox(_lastNamePrefixValues);

	// communication
	private WJTextField _telField = new WJTextField(20);
	private WJTextField _mobileField = new WJTextField(20);
	private WJTextField _faxField = new WJTextField(20);
	private WJTextField _emailField = new WJTextField(20);
	private WJTextField _internetField = new WJTextField(20);

	/**
	 * Each box decides whether its communication entry is linked to the person. createForm turns
	 * on telephone, mobile and email and leaves fax and internet off. When no person is created,
	 * the link is set to null.
	 */
	private JCheckBox _connectTelWithPerson = new WJCheckBox("mit Person verknüpfen");
	private JCheckBox _connectMobileWithPerson = new WJCheckBox("mit Person verknüpfen");
	private JCheckBox _connectFaxWithPerson = new WJCheckBox("mit Person verknüpfen");
	private JCheckBox _connectEmailWithPerson = new WJCheckBox("mit Person verknüpfen");
	private JCheckBox _connectInternetWithPerson = new WJCheckBox("mit Person verknüpfen");

	// address
	private JTextArea _streetField = new WJTextArea(2, 30);
	private WJTextField _plzField = new WJTextField(12);
	private WJTextField _cityField = new WJTextField(20);
	private WJTextField _cityPartField = new WJTextField(30);
	/**
	 * This list is refilled from the selected country by updateCountyComboBox, and is also bound
	 * to the city lookup button.
	 */
	private CountyComboBox _countyField = new CountyComboBox();
	private CountryComboBox _cntryComboBox = new CountryComboBox();
	/**
	 * This box sets the customer locale and picks German or English for the computed salutation;
	 * createForm preselects the default locale from the preferences.
	 */
	private LocaleComboBox localeComboBox = new LocaleComboBox();

	/**
	 * createForm runs first and sets the radio defaults before any listener is attached, so no
	 * PrivateListener call happens for them. The name field starts enabled, which matches the
	 * company default.
	 */
	public NewCustomerPanel() {
		JPanel formPanel = createForm();
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		setOpaque(false);
		setLayout(new BorderLayout());
		add(formPanel, BorderLayout.CENTER);

		// Only SELECTED events refresh the counties. A selection change also fires DESELECTED for
		// the old item, and acting on both would refill the list twice.
		_cntryComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateCountyComboBox();
				}
			}
		});

		// Each radio gets its own listener. A toggle fires events on both radios, but the listener
		// recomputes from _compRadio, so the repeat calls give the same result.
		_compRadio.addItemListener(new PrivateListener());
		_privRadio.addItemListener(new PrivateListener());

		// No SELECTED event has fired yet, so the counties for the country the box starts with are
		// loaded here once.
		updateCountyComboBox();
	}

	/**
	 * Reads the selected country and hands it to the county box, which refills its entries from
	 * it.
	 */
	private void updateCountyComboBox() {
		Country country = _cntryComboBox.getSelectedModel();
		_countyField.useCountiesForCountry(country);
	}

	public void reset() {
		throw new NotImplementedException(this.getClass());
	}

	/**
	 * Registers one listener for every change kind. Text widgets report through their documents,
	 * toggles and plain combos through item events, and editable combos through both, so picking a
	 * value and typing one both count as an edit.
	 */
	public void addEditListener(EditListener l) {
		_customerNameField.getDocument().addDocumentListener(l);
		_compRadio.addItemListener(l);
		_privRadio.addItemListener(l);
		_maleRadio.addItemListener(l);
		_femaleRadio.addItemListener(l);
		_unknownSexRadio.addItemListener(l);
		_divisionInLabel.addItemListener(l);
		_positionInLabel.addItemListener(l);

		_firstNameField.getDocument().addDocumentListener(l);
		_lastNameField.getDocument().addDocumentListener(l);
		_middleNameField.getDocument().addDocumentListener(l);
		_nameAppendixField.getDocument().addDocumentListener(l);
		_positionField.getDocument().addDocumentListener(l);
		_divisionField.getDocument().addDocumentListener(l);
		_labelTitleField.addItemListener(l);
		_labelTitleField.addDocumentListener(l);
		_titleField.addItemListener(l);
		_titleField.addDocumentListener(l);
		_lastNamePrefixField.addItemListener(l);
		_lastNamePrefixField.addDocumentListener(l);

		_countyField.addItemListener(l);
		_cntryComboBox.addItemListener(l);
		localeComboBox.addItemListener(l);

		_telField.getDocument().addDocumentListener(l);
		_faxField.getDocument().addDocumentListener(l);
		_emailField.getDocument().addDocumentListener(l);
		_internetField.getDocument().addDocumentListener(l);

		_streetField.getDocument().addDocumentListener(l);
		_plzField.getDocument().addDocumentListener(l);
		_cityField.getDocument().addDocumentListener(l);
		_cityField.getDocument().addDocumentListener(l);
		_cityPartField.getDocument().addDocumentListener(l);

	}

	/**
	 * Checks run in order, and the first failure beeps, shows a caution dialog and returns false.
	 * For example, a private customer with a blank company name passes, because the name check
	 * applies only when company is selected.
	 */
	@Override
	public boolean isSaveableState() {
		if (StringUtils.isBlank(this._sourceCombo.getSelectedSource())) {
			Toolkit.getDefaultToolkit().beep();
			DialogFactory.showCautionDialog("Eingabefehler", "Bitte wählen Sie eine Quelle.");
			return false;
		}
		if (_compRadio.isSelected() && StringUtils.isBlank(_customerNameField.getText())) {
			Toolkit.getDefaultToolkit().beep();
			DialogFactory.showCautionDialog("Eingabefehler", "Bitte geben Sie einen Firmenname.");
			return false;
		}
		return true;
	}

	@Override
	public JComponent getView() {
		return this;
	}

	public String getTitle() {
		return "Neuen Kunden anlegen";
	}

	public void modelToInterface(CustomerModel m) {
		return;
	}

	/**
	 * Every model built here goes into the one transaction, and nothing is persisted until store
	 * runs at the end.
	 */
	public void interfaceToModel(CustomerModel customer) {
		final Transaction transaction = new Transaction();

		transaction.add(customer);

		// For a private customer no name is set here; it is taken from the person further down,
		// and only if a person is created.
		if (_compRadio.isSelected()) {
			customer.setPrivat(false);
			customer.setName(_customerNameField.getText());
		} else {
			customer.setPrivat(true);
		}
		customer.setSource(_sourceCombo.getSelectedSource());
		customer.setLocale(localeComboBox.getSelectedModel());

		PersonModel person = null;
		// A person is created only when last name, division or position is non-blank. For example,
		// a first name of "Anna" alone creates no person, so a private customer then gets no name
		// from this method.
		if (StringUtils.isNotBlank(_lastNameField.getText()) || StringUtils.isNotBlank(_divisionField.getText()) || StringUtils.isNotBlank(_positionField.getText())) {
			person = customer.createPerson();
			person.setFirstName(_firstNameField.getText());
			person.setMiddleName(_middleNameField.getText());
			person.setLastName(_lastNameField.getText());
			person.setNameAppendix(_nameAppendixField.getText());
			person.setPosition(_positionField.getText());
			person.setDivision(_divisionField.getText());

			// The null checks keep the model's own prefix, title and label title when a combo has
			// no selection.
			if (_lastNamePrefixField.getSelectedItem() != null)
				person.setLastNamePrefix((String) _lastNamePrefixField.getSelectedItem());

			if (_titleField.getSelectedItem() != null)
				person.setTitle((String) _titleField.getSelectedItem());

			if (_labelTitleField.getSelectedItem() != null)
				person.setLabelTitle((String) _labelTitleField.getSelectedItem());

			// The three radios share a group and start with unknown selected, so in practice one
			// of these branches always applies.
			if (_maleRadio.isSelected()) {
				person.setSex(Sex.MALE);
			} else if (_femaleRadio.isSelected()) {
				person.setSex(Sex.FEMALE);
			} else if (_unknownSexRadio.isSelected()) {
				person.setSex(Sex.UNKNOWN);
			}

			person.setShowDivisionInLabel(_divisionInLabel.isSelected());
			person.setShowPositionInLabel(_positionInLabel.isSelected());

			// compute default salutation
			if (localeComboBox.getSelectedModel().getLanguage().equals("de")) {
				// The salutation is built after the names, titles and sex are set, because both
				// salutation classes take the finished person. A locale language of "de" picks
				// German, and any other language picks English.
				person.setSalutation(new GermanSalutation(person).getString());
			} else {
				person.setSalutation(new EnglishSalutation(person).getString());
			}

			person.setDefault(true);

			// getReverseCompositeName is read only now, after all name parts have been set.
			if (_privRadio.isSelected()) {
				customer.setName(person.getReverseCompositeName());
			}
			transaction.add(person);
		}

		// Each non-blank field yields one CommunicationModel of its type, marked default, and is
		// linked to the person only if its box is ticked. Blank fields add nothing.
		if (StringUtils.isNotBlank(_telField.getText())) {
			CommunicationModel com = customer.createCommunication();
			com.setType(CommunicationModel.TELEPHONE);
			com.setContent(_telField.getText());
			if (_connectTelWithPerson.isSelected())
				com.setPerson(person);
			com.setIsDefault(true);
			transaction.add(com);
		}
		if (StringUtils.isNotBlank(_mobileField.getText())) {
			CommunicationModel com = customer.createCommunication();
			com.setType(CommunicationModel.MOBILE);
			com.setContent(_mobileField.getText());
			if (_connectMobileWithPerson.isSelected())
				com.setPerson(person);
			com.setIsDefault(true);
			transaction.add(com);
		}
		if (StringUtils.isNotBlank(_faxField.getText())) {
			CommunicationModel com = customer.createCommunication();
			com.setType(CommunicationModel.FAX);
			com.setContent(_faxField.getText());
			if (_connectFaxWithPerson.isSelected())
				com.setPerson(person);
			com.setIsDefault(true);
			transaction.add(com);
		}
		if (StringUtils.isNotBlank(_emailField.getText())) {
			CommunicationModel com = customer.createCommunication();
			com.setType(CommunicationModel.EMAIL);
			com.setContent(_emailField.getText());
			if (_connectEmailWithPerson.isSelected())
				com.setPerson(person);
			com.setIsDefault(true);
			transaction.add(com);
		}
		if (StringUtils.isNotBlank(_internetField.getText())) {
			CommunicationModel com = customer.createCommunication();
			com.setType(CommunicationModel.INTERNET);
			com.setContent(_internetField.getText());
			if (_connectInternetWithPerson.isSelected())
				com.setPerson(person);
			com.setIsDefault(true);
			transaction.add(com);
		}
		// An address is created when city, street or zip is non-blank; a city part alone does not
		// create one. The single address takes all five roles and is linked to the person if one
		// exists.
		if (StringUtils.isNotBlank(_cityField.getText())
				|| StringUtils.isNotBlank(_streetField.getText())
				|| StringUtils.isNotBlank(_plzField.getText())) {
			AddressModel address = customer.createAddress();
			address.setStreet(_streetField.getText());
			address.setCityPart(_cityPartField.getText());
			address.setZip(_plzField.getText());
			address.setCity(_cityField.getText());
			address.setCountry(_cntryComboBox.getSelectedModel());
			if (_countyField.getSelectedItem() != null)
				address.setCounty((String) _countyField.getSelectedItem());
			if (person != null)
				address.getPersons().add(person);
			address.setIsMain(true);
			address.setIsMailing(true);
			address.setIsInvoice(true);
			address.setIsDelivery(true);
			address.setIsCorrespondence(true);
			transaction.add(address);
		}

		// Stores the customer together with any person, communications and address added above.
		transaction.store();

	}

	/**
	 * The button panel goes below the form in the BorderLayout south slot.
	 */
	public void setButtonPanel(JPanel p) {
		add(p, BorderLayout.SOUTH);
	}

	private JPanel createForm() {
		ButtonGroup typGroup = new ButtonGroup();
		{
			typGroup.add(_compRadio);
			typGroup.add(_privRadio);
		}

		ButtonGroup sexGroup = new ButtonGroup();
		{
			sexGroup.add(_maleRadio);
			sexGroup.add(_femaleRadio);
			sexGroup.add(_unknownSexRadio);
		}

		// Two-row type choice in column 1 and three-row sex choice in column 3, with 9dlu gaps
		// between them.
		FormLayout radioLayout = new FormLayout("pref, 9dlu, pref, 9dlu, pref", "pref, pref, pref");
		WJFormBuilder radioBuilder = new WJFormBuilder(radioLayout);
		{
			_compRadio.setSelected(true);
			_unknownSexRadio.setSelected(true);

			radioBuilder.add(_compRadio, 1, 1);
			radioBuilder.add(_privRadio, 1, 2);

			radioBuilder.add(_unknownSexRadio, 3, 1);
			radioBuilder.add(_maleRadio, 3, 2);
			radioBuilder.add(_femaleRadio, 3, 3);
		}

		// Builds 25 "pref, 2dlu" pairs, 50 rows in all. After i=0 the text is "pref, 2dlu", and
		// after i=1 it is "pref, 2dlu, pref, 2dlu". Content sits on odd rows 1 to 41, and even
		// rows are 2dlu gaps.
		StringBuffer rowLayoutBuffer = new StringBuffer();
		String delimiter = "";
		for (int i = 0; i < 25; i++) {
			rowLayoutBuffer.append(delimiter);
			rowLayoutBuffer.append("pref, 2dlu");
			delimiter = ", ";
		}

		_connectTelWithPerson.setSelected(true);
		_connectMobileWithPerson.setSelected(true);
		_connectEmailWithPerson.setSelected(true);
		_connectFaxWithPerson.setSelected(false);
		_connectInternetWithPerson.setSelected(false);

		// Labels go in column 1 and fields in columns 3 and 5, with 3dlu gaps. A span argument of
		// 3 covers columns 3 to 5, so a full-width field reaches across both field columns.
		FormLayout layout = new FormLayout("pref, 3dlu, pref, 3dlu, pref, 3dlu, pref", rowLayoutBuffer.toString());
		WJFormBuilder builder = new WJFormBuilder(layout);

		builder.add(radioBuilder.getPanel(), 3, 1, 3, 1);

		builder.addLabelTopAlign("Quelle", 1, 3);
		builder.add(_sourceCombo, 3, 3, 3, 1);

		builder.addLabelTopAlign("Firma", 1, 5);
		builder.addScrolled(_customerNameField, 3, 5, 3, 1);

		builder.addLabel("Anrede / Titel", 1, 7);
		builder.add(_labelTitleField, 3, 7);
		builder.add(_titleField, 5, 7);

		builder.addLabel("Vorname", 1, 9);
		builder.add(_firstNameField, 3, 9, 3, 1);

		builder.addLabel("Mittelname / Präfix", 1, 11);
		builder.add(_middleNameField, 3, 11);
		builder.add(_lastNamePrefixField, 5, 11);

		builder.addLabel("Nachname", 1, 13);
		builder.add(_lastNameField, 3, 13, 3, 1);

		builder.addLabel("Zusatz", 1, 15);
		builder.add(_nameAppendixField, 3, 15, 3, 1);

		builder.addLabel("Abteilung", 1, 17);
		builder.addWrapped(_divisionField, _divisionInLabel, 3, 17, 3, 1);

		builder.addLabel("Position", 1, 19);
		builder.addWrapped(_positionField, _positionInLabel, 3, 19, 3, 1);

		builder.addLabel("Ortsteil", 1, 21);
		builder.add(_cityPartField, 3, 21, 3, 1);

		builder.addLabelTopAlign("Straße", 1, 23);
		builder.addScrolled(_streetField, 3, 23, 3, 1);

		// The lookup button is bound to the zip, city, country and county widgets and sits left of
		// the city field in a zero-gap flow panel.
		CityLookupButton cityLookupButton = new CityLookupButton();
		cityLookupButton.bindZipField(_plzField);
		cityLookupButton.bindCityField(_cityField);
		cityLookupButton.bindCountryComboBox(_cntryComboBox);
		cityLookupButton.bindCountyField(_countyField);
		JPanel cityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		cityPanel.add(cityLookupButton);
		cityPanel.add(Box.createHorizontalStrut(4));
		cityPanel.add(_cityField);
		cityPanel.setOpaque(false);

		builder.addLabel("PLZ / Ort", 1, 25);
		builder.add(_plzField, 3, 25);
		builder.add(cityPanel, 5, 25);

		builder.addLabel("Land", 1, 27);
		builder.addWrapped(_cntryComboBox, 3, 27, 3, 1);

		builder.addLabel("Sprache", 1, 29);
		builder.addWrapped(localeComboBox, 3, 29, 3, 1);
		// default
		localeComboBox.setSelectedModel(ModelHelper.getPreferences().getDefaultLocale());

		builder.addLabel("Bundesland", 1, 31);
		builder.addWrapped(_countyField, 3, 31, 3, 1);

		builder.addLabel("Telefon", 1, 33);
		builder.addWrapped(_telField, _connectTelWithPerson, 3, 33, 3, 1);

		builder.addLabel("Mobil", 1, 35);
		builder.addWrapped(_mobileField, _connectMobileWithPerson, 3, 35, 3, 1);

		builder.addLabel("Fax", 1, 37);
		builder.addWrapped(_faxField, _connectFaxWithPerson, 3, 37, 3, 1);

		builder.addLabel("e-mail", 1, 39);
		builder.addWrapped(_emailField, _connectEmailWithPerson, 3, 39, 3, 1);

		builder.addLabel("Internet", 1, 41);
		builder.addWrapped(_internetField, _connectInternetWithPerson, 3, 41, 3, 1);

		return builder.getPanel();
	}

	/**
	 * Enables the company name field only while company is selected; the text it holds stays in
	 * place while it is disabled.
	 */
	private class PrivateListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			_customerNameField.setEnabled(_compRadio.isSelected());
		}

	}
}
