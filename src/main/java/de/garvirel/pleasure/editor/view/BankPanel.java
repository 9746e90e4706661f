/*
 * A Swing form for editing a bank account record, with the title, corporation, holder, account
 * details, IBAN/BIC, accounting account and ESR settings. The constructor lays out label/field
 * pairs on a two-column grid. modelToInterface fills the fields from a BankModel, and
 * interfaceToModel copies them back in the same field-to-property pairing. isSaveableState gates
 * saving and marks blank required fields. setCorporation stores a corporation that reset later
 * reselects, and addEditListener routes every text and selection change to a single EditListener.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CorporationSubdivided;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.editor.element.ESRReferenceBuilderComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextField;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class BankPanel implements AdministrationEditorView<BankModel>,
		CorporationSubdivided {

	private WJTextField titleField;
	private CorporationComboBox corporationSelector;
	/**
	 * The corporation set through setCorporation; reset puts the selector back to this value
	 * rather than to whatever the user last picked.
	 */
	private CorporationModel currentCorporation;
	private WJTextField bankNameField;
	private WJTextField holderField;
	private WJTextField accountingAccountField;
	private WJTextField blzField;
	private WJTextField accountField;
	private WJTextField ibanField;
	private WJTextField bicField;
	private WJTextField esrBankCustomerNoField;
	private WJTextField esrMemberNumberField;
	private ESRReferenceBuilderComboBox esrReferenceBuilderComboBox;
	private JPanel panel;

	public BankPanel() {
		titleField = new WJTextField(24);
		corporationSelector = new CorporationComboBox();
		bankNameField = new WJTextField(24);
		holderField = new WJTextField(24);
		accountingAccountField = new WJTextField(12);
		blzField = new WJTextField(12);
		accountField = new WJTextField(24);
		ibanField = new WJTextField(24);
		bicField = new WJTextField(24);
		esrBankCustomerNoField = new WJTextField(24);
		esrMemberNumberField = new WJTextField(24);
		esrReferenceBuilderComboBox = new ESRReferenceBuilderComboBox();

		// Column 1 holds right-aligned labels, column 2 is a gap, and column 3 holds the editor.
		// Rows alternate between content rows ("p") and gap rows, so only odd row numbers receive
		// components.
		FormLayout layout = new FormLayout("right:115px, 3dlu, pref",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);

		// Zeile 1, Titel
		int row = 1;
		builder.addLabel("Titel", 1, row);
		builder.add(titleField, 3, row);

		// Zeile 3, Corporation
		row += 2;
		builder.addLabel("Unternehmen", 1, row);
		corporationSelector.setOpaque(false);
		builder.add(corporationSelector, 3, row);

		// Zeile 5, Holder
		row += 2;
		builder.addLabel("Konto-Inhaber", 1, row);
		builder.add(holderField, 3, row);

		// Zeile 7, Account
		row += 2;
		builder.addLabel("Konto-Nummer", 1, row);
		builder.add(accountField, 3, row);

		// Zeile 9, BLZ
		row += 2;
		builder.addLabel("Bankleitzahl", 1, row);
		builder.add(blzField, 3, row);

		// Zeile 11, Bank Name
		row += 2;
		builder.addLabel("Name der Bank", 1, row);
		builder.add(bankNameField, 3, row);

		// Zeile 13, IBAN
		row += 2;
		builder.addLabel("IBAN", 1, row);
		builder.add(ibanField, 3, row);

		// Zeile 15, BIC
		row += 2;
		builder.addLabel("BIC", 1, row);
		builder.add(bicField, 3, row);

		// Zeile 17, Accounting Account
		row += 2;
		builder.addLabel("FiBu-Konto", 1, row);
		builder.add(accountingAccountField, 3, row);

		// Zeile 19, ESR BankCustomerNo
		row += 2;
		builder.addLabel("ESR-Bankkunden-Nr", 1, row);
		builder.add(esrBankCustomerNoField, 3, row);

		// Zeile 21, ESR MemberNo
		row += 2;
		builder.addLabel("ESR-Teilnehmer-Nr", 1, row);
		builder.add(esrMemberNumberField, 3, row);

		// Zeile 23, ESR Reference Builder
		row += 2;
		builder.addLabel("ESR-Referenz-Typ", 1, row);
		builder.add(esrReferenceBuilderComboBox, 3, row);

		// Panel erzeugen, EmptyBorder
		panel = builder.getPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.setOpaque(false);
	}

	/**
	 * An/Ausschalten all jener Komponenten, die der User aendern kann.
	 */
	public void setEnabled(boolean enable) {
		titleField.setEnabled(enable);
		corporationSelector.setEnabled(enable);
		bankNameField.setEnabled(enable);
		holderField.setEnabled(enable);
		accountingAccountField.setEnabled(enable);
		blzField.setEnabled(enable);
		accountField.setEnabled(enable);
		ibanField.setEnabled(enable);
		bicField.setEnabled(enable);
		esrBankCustomerNoField.setEnabled(enable);
		esrMemberNumberField.setEnabled(enable);
		esrReferenceBuilderComboBox.setEnabled(enable);
	}

	/**
	 * Prueft, ob die Eingaben gespeichert werden koennen, und markiert
	 * fehlende Pflichtfelder.
	 */
	public boolean isSaveableState() {
		boolean state = true;
		// Titel
		if (StringUtils.isBlank(titleField.getText())) {
			titleField.setCautionVisible(true);
			titleField.requestFocus();
			state = false;
		} else {
			titleField.setCautionVisible(false);
		}

		// Account
		if (StringUtils.isBlank(accountField.getText())) {
			accountField.setCautionVisible(true);
			accountField.requestFocus();
			state = false;
		} else {
			accountField.setCautionVisible(false);
		}

		// Holder
		if (StringUtils.isBlank(holderField.getText())) {
			holderField.setCautionVisible(true);
			holderField.requestFocus();
			state = false;
		} else {
			holderField.setCautionVisible(false);
		}

		// Bank Name
		if (StringUtils.isBlank(bankNameField.getText())) {
			bankNameField.setCautionVisible(true);
			bankNameField.requestFocus();
			state = false;
		} else {
			bankNameField.setCautionVisible(false);
		}

		// ESR-Bankkunden-Nr gesetzt, aber kein ESR-Referenz-Typ gewaehlt
		if (StringUtils.isNotBlank(esrBankCustomerNoField.getText())
				&& esrReferenceBuilderComboBox.getSelectedBuilderID() == null) {
			state = false;
		}

		return state;
	}

	/**
	 * Initialisiert die Daten fuer die Neubenutzung
	 */
	public void reset() {
		titleField.setText(null);
		corporationSelector.refresh();
		corporationSelector.setSelectedItem(currentCorporation);
		bankNameField.setText(null);
		holderField.setText(null);
		accountingAccountField.setText(null);
		blzField.setText(null);
		accountField.setText(null);
		ibanField.setText(null);
		bicField.setText(null);
		esrBankCustomerNoField.setText(null);
		esrMemberNumberField.setText(null);
		esrReferenceBuilderComboBox.setSelectedItem(null);
	}

	/**
	 * Fügt den mitteilungsbedürftigen Komponenten den EditListener hinzu, um
	 * return-less-activation durchführen zu können.
	 */
	public void addEditListener(EditListener l) {
		titleField.getDocument().addDocumentListener(l);
		corporationSelector.addItemListener(l);
		bankNameField.getDocument().addDocumentListener(l);
		holderField.getDocument().addDocumentListener(l);
		accountingAccountField.getDocument().addDocumentListener(l);
		blzField.getDocument().addDocumentListener(l);
		accountField.getDocument().addDocumentListener(l);
		ibanField.getDocument().addDocumentListener(l);
		bicField.getDocument().addDocumentListener(l);
		esrBankCustomerNoField.getDocument().addDocumentListener(l);
		esrMemberNumberField.getDocument().addDocumentListener(l);
		esrReferenceBuilderComboBox.addItemListener(l);
	}

	/**
	 * Liefert den View fuer den VIET-Part.
	 */
	public JComponent getView() {
		return panel;
	}

	/**
	 * Uebertraegt den Inhalt des Datenmodells in das Interface.
	 * 
	 * @param m
	 *            the data model to translate.
	 */
	public void modelToInterface(BankModel m) {
		titleField.setText(m.getTitle());
		if (m.getCorporation() != null) {
			corporationSelector.setSelectedItem(m.getCorporation());
		} else {
			corporationSelector.setSelectedItem(ModelHelper
					.getServices().getCorporationService().getDefaultCorporation());
		}
		bankNameField.setText(m.getName());
		holderField.setText(m.getHolder());
		blzField.setText(m.getBLZ());
		accountField.setText(m.getAccount());
		ibanField.setText(m.getIBAN());
		bicField.setText(m.getBIC());
		accountingAccountField.setValue(m.getAccountingAccount());
		esrBankCustomerNoField.setText(m.getEsrBankCustomerNumber());
		esrMemberNumberField.setText(m.getEsrMemberNumber());
		esrReferenceBuilderComboBox.setSelectedBuilderID(m.getEsrBuilderID());
	}

	/**
	 * Uebetraegt das Interface in das Datenmodell
	 * 
	 * @param m
	 *            the data model to translate.
	 */
	public void interfaceToModel(BankModel m) {
		m.setTitle(titleField.getText());
		m.setCorporation(corporationSelector.getSelectedModel());
		m.setName(bankNameField.getText());
		m.setHolder(holderField.getText());
		m.setBLZ(blzField.getText());
		m.setAccount(accountField.getText());
		m.setIBAN(ibanField.getText());
		m.setBIC(bicField.getText());
		m.setAccountingAccount(accountingAccountField.getIntegerValue());
		m.setEsrBankCustomerNumber(esrBankCustomerNoField.getText());
		m.setEsrMemberNumber(esrMemberNumberField.getText());
		m.setEsrBuilderID(esrReferenceBuilderComboBox.getSelectedBuilderID());
	}

	public CorporationModel getCorporation() {
		return currentCorporation;
	}

	/**
	 * Setzt ein bestimmtes Unternehmen als das momentane Unternehmen, das mit
	 * diesem Objekt verbunden ist. Ohne Unternehmen wird das
	 * Standard-Unternehmen ausgewaehlt.
	 */
	public void setCorporation(CorporationModel corporation) {
		currentCorporation = corporation;
		if (currentCorporation == null) {
			corporationSelector
					.setSelectedItem(ModelHelper.getServices().getCorporationService()
							.getDefaultCorporation());
		} else {
			corporationSelector.setSelectedItem(corporation);
		}
	}
}
