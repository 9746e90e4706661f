/*
 * Edits a corporation record in a form. The constructor builds a two-column label/field grid
 * inside a border-layout panel. modelToInterface copies a model's values into the widgets and
 * interfaceToModel copies them back. isSaveableState gates saving by requiring a non-blank name
 * and a chosen country, while reset clears the form for a new entry. addEditListener hooks one
 * listener to every text document and to the combo box and checkbox, so any edit can be reported,
 * and the caller can place a button row below the form through setButtonPanel.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.CountryComboBox;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class CorporationPanel implements AdministrationEditorView<CorporationModel> {

	/**
	 * Outer container returned by getView; the form sits in its centre and an optional button
	 * panel in its south region.
	 */
	private JPanel view = new JPanel();

	private WJTextField nameField = new WJTextField(24);
	private WJTextField streetField = new WJTextField(24);
	private WJTextField zipField = new WJTextField(10);
	private WJTextField cityField = new WJTextField(24);
	private WJTextField telField = new WJTextField(24);
	private WJTextField faxField = new WJTextField(24);
	private WJTextField emailField = new WJTextField(24);
	private WJTextField internetField = new WJTextField(24);
	private WJTextField sepaCreditorIDField = new WJTextField(24);
	private CountryComboBox countryComboBox = new CountryComboBox();
	private JCheckBox defaultCheckBox = new WJCheckBox("Standard");

	public CorporationPanel() {
		view.setLayout(new BorderLayout());
		view.add(createGeneralForm(), BorderLayout.CENTER);
		view.setOpaque(false);
	}

	/**
	 * Checks run in order and stop at the first failure, so with both name and country missing
	 * only the name is flagged; the country dialog appears on the next attempt once a name is
	 * entered. isBlank treats null, empty and whitespace-only text alike as missing.
	 */
	@Override
	public boolean isSaveableState() {
		// Name ist Muss-Feld
		if (StringUtils.isBlank(nameField.getText())) {
			Toolkit.getDefaultToolkit().beep();
			nameField.setCautionVisible(true);
			nameField.requestFocus();
			return false;
		}

		// Country, Country is Muss-Feld
		if (countryComboBox.getSelectedModel() == null) {
			Toolkit.getDefaultToolkit().beep();
			countryComboBox.requestFocus();
			DialogFactory.showCautionDialog("Fehlende Eingabe",
					"Bitte wählen Sie ein Land.");
			return false;
		}

		return true;
	}

	@Override
	public void setEnabled(boolean b) {
		nameField.setEnabled(b);
		streetField.setEnabled(b);
		zipField.setEnabled(b);
		cityField.setEnabled(b);
		telField.setEnabled(b);
		faxField.setEnabled(b);
		emailField.setEnabled(b);
		internetField.setEnabled(b);
		countryComboBox.setEnabled(b);
		defaultCheckBox.setEnabled(b);
		sepaCreditorIDField.setEnabled(b);
	}

	/**
	 * The country is set to the preference country rather than cleared, so a freshly reset form
	 * already passes the country check in isSaveableState whenever the preferences hold one.
	 */
	@Override
	public void reset() {
		nameField.setText(null);
		streetField.setText(null);
		zipField.setText(null);
		cityField.setText(null);
		telField.setText(null);
		faxField.setText(null);
		emailField.setText(null);
		internetField.setText(null);
		sepaCreditorIDField.setText(null);
		countryComboBox.setSelectedCountry(ModelHelper.getPreferences()
				.getCountry());
		defaultCheckBox.setSelected(false);
	}

	/**
	 * The same listener is registered as a DocumentListener on each text field and as an
	 * ItemListener on the combo box and checkbox, so EditListener must serve both roles.
	 */
	@Override
	public void addEditListener(EditListener l) {
		nameField.getDocument().addDocumentListener(l);
		streetField.getDocument().addDocumentListener(l);
		zipField.getDocument().addDocumentListener(l);
		cityField.getDocument().addDocumentListener(l);
		telField.getDocument().addDocumentListener(l);
		faxField.getDocument().addDocumentListener(l);
		emailField.getDocument().addDocumentListener(l);
		internetField.getDocument().addDocumentListener(l);
		sepaCreditorIDField.getDocument().addDocumentListener(l);
		countryComboBox.addItemListener(l);
		defaultCheckBox.addItemListener(l);
	}

	@Override
	public JComponent getView() {
		return view;
	}

	/**
	 * Adds p to the south region of the view, below the form built in the constructor.
	 */
	public void setButtonPanel(JPanel p) {
		view.add(p, BorderLayout.SOUTH);
	}

	@Override
	public void modelToInterface(CorporationModel m) {
		nameField.setText(m.getName());
		streetField.setText(m.getStreet());
		zipField.setText(m.getZip());
		cityField.setText(m.getCity());
		telField.setText(m.getTelephone());
		faxField.setText(m.getFax());
		emailField.setText(m.getEmail());
		internetField.setText(m.getInternet());
		sepaCreditorIDField.setText(m.getSepaCreditorID());
		defaultCheckBox.setSelected(m.isDefault());
		countryComboBox.setSelectedCountry(m.getCountry());
	}

	/**
	 * Text is copied as the fields return it, without trimming; before this, isSaveableState
	 * checks only the name and the country.
	 */
	@Override
	public void interfaceToModel(CorporationModel model) {
		model.setName(nameField.getText());
		model.setStreet(streetField.getText());
		model.setZip(zipField.getText());
		model.setCity(cityField.getText());
		model.setTelephone(telField.getText());
		model.setFax(faxField.getText());
		model.setEmail(emailField.getText());
		model.setInternet(internetField.getText());
		model.setSepaCreditorID(sepaCreditorIDField.getText());
		model.setIsDefault(defaultCheckBox.isSelected());
		model.setCountry(countryComboBox.getSelectedModel());
	}

	private JComponent createGeneralForm() {
		// wrap 2 starts a new row after every second component, so the add calls below must
		// alternate label and field. The first column is 100 pixels wide with right-aligned
		// labels, and the second takes its preferred width and grows with the panel.
		MigLayout layout = new MigLayout(
		// layout constraints
				"insets 10, wrap 2, gap 6",
				// column constraints
				"[100px, right] [pref, grow]",
				// row constraints
				"[pref]");
		JPanel formPanel = new JPanel(layout);
		formPanel.setOpaque(false);
		formPanel.add(new JLabel("Titel"));
		formPanel.add(nameField);
		formPanel.add(new JLabel("Straße"));
		formPanel.add(streetField);
		formPanel.add(new JLabel("Postleitzahl"));
		formPanel.add(zipField);
		formPanel.add(new JLabel("Ort"));
		formPanel.add(cityField);
		formPanel.add(new JLabel("Land"));
		formPanel.add(countryComboBox);
		formPanel.add(new JLabel("Telefon"));
		formPanel.add(telField);
		formPanel.add(new JLabel("Fax"));
		formPanel.add(faxField);
		formPanel.add(new JLabel("E-Mail"));
		formPanel.add(emailField);
		formPanel.add(new JLabel("Internet"));
		formPanel.add(internetField);
		formPanel.add(new JLabel("SEPA-Gläubiger-ID"));
		formPanel.add(sepaCreditorIDField);
		// The strut occupies the label cell of the last row, so the checkbox lands in the field
		// column beside the fields above it.
		formPanel.add(Box.createHorizontalStrut(40));
		formPanel.add(defaultCheckBox);
		return formPanel;
	}

}
