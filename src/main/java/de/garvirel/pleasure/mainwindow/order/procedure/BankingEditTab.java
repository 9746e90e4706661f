/*
 * Builds the Swing form for an order's payment data: the customer's bank account, the own bank
 * account with its ESR numbers and reference, the payment target, sconto and SEPA mandate fields.
 * modelToInterface copies a ProcedureModel into the fields, stores it for later use and registers
 * the SEPA type listener; interfaceToModel writes the fields back and normalizes payment days and
 * sconto. Listeners set up in the constructor copy a chosen customer bank or own bank into the
 * text fields, and changing the own bank needs the user's confirmation when an ESR reference is
 * already shown. setRessort refills the own-bank combo for the ressort's corporation and, for new
 * orders, fills in its default bank. ESR references and single mandate IDs are built from the
 * model last passed to modelToInterface.
 */
package de.garvirel.pleasure.mainwindow.order.procedure;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.accounting.payment.esr.ESRUtility;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.postprocess.SEPAUtil;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SEPAMandateModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.BankComboBox;
import de.garvirel.pleasure.editor.element.InsertSEPAMandateButton;
import de.garvirel.pleasure.editor.element.PaymentTypeComboBox;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJPercentTextField;
import de.garvirel.ui.swing.WJTextField;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

/**
 * this is the tabbed panel to edit everything money related with an order
 */
public class BankingEditTab implements EditorView<ProcedureModel> {
	
	// main panel as master component
	private JPanel mainPanel;
	
	// customer bank side of things
	private WJTextField customerBankBLZField = new WJTextField(12);
	private WJTextField customerBankNameField = new WJTextField(24);
	private WJTextField customerBankAccountNoField = new WJTextField(12);
	private WJTextField customerBankIBANField = new WJTextField(24);
	private WJTextField customerBankBICField = new WJTextField(24);
	private WJTextField customerBankHolderField = new WJTextField(24);
	
	// perma bank data for this order
	private WJTextField bankBLZField = new WJTextField(12);
	private WJTextField bankNameField = new WJTextField(24);
	private WJTextField bankAccountNoField = new WJTextField(12);
	private WJTextField bankAccountingAccountField = new WJTextField(5);
	private WJTextField bankHolderField = new WJTextField(5);
	private WJTextField bankIBANField = new WJTextField(24);
	private WJTextField bankBICField = new WJTextField(24);
	
	// ESR information
	private WJTextField esrBankCustomerNoField = new WJTextField(24);
	private WJTextField esrUserNumberField = new WJTextField(24);
	/**
	 * Display only, never typed into; its text is written back by interfaceToModel, and a
	 * non-blank text is what makes an own-bank change ask for confirmation.
	 */
	private JLabel esrReferenceLabel = new JLabel();
	
	// payment conditions 
	private WJTextField paymentTargetField = new WJTextField(2);
	/**
	 * Carries several item listeners: the one from createFormPanel enables or clears the payment
	 * target, PaymentTypeListener clears it for DIRECTDEBIT, and addEditListener adds the edit
	 * listener.
	 */
	private PaymentTypeComboBox paymentTypeComboBox = new PaymentTypeComboBox();
	private WJPercentTextField scontoField = new WJPercentTextField();
	private WJTextField scontoTargetField = new WJTextField(2);

	// defined customer values
	private CustomerBankComboBox custBanksCombo = new CustomerBankComboBox();
	
	// defined perma bank values
	private BankComboBox banksCombo = new BankComboBox();
	
	// specific SEPA mandate data
	private SEPATypeComboBox sepaTypeComboBox = new SEPATypeComboBox();
	private WJTextField sepaMandateIDField = new WJTextField(18);
	private WJDateField sepaMandateDateField = new WJDateField();
	/**
	 * Shares the mandate ID and date fields with this tab; its getMatchingMandates result is used
	 * by the SEPA type listener to fill them.
	 */
	private InsertSEPAMandateButton mandateButton = new InsertSEPAMandateButton(sepaMandateIDField, sepaMandateDateField);
	
	/**
	 * Last model given to modelToInterface; read by the ESR reference code and the SEPA listener,
	 * so both need modelToInterface to have run first.
	 */
	private ProcedureModel model;
	
	// listener on the SEPA type combo, kept so it can be replaced on the next load
	private ItemListener sepaTypeListener;
	
	
	/**
	 * constructor of this edit panel: initialize itself and add
	 * some small action immediate reactions to the listeners:
	 * 
	 * a) remove the paymentTime information from direct debit payments
	 * b) clear the sconto term days as soon es the sconto rate is deleted
	 * c) warn, if a bank select will cause the reference numbers to alter
	 * d) set customer bank data as soon as the combo selection alters
	 */
	public BankingEditTab() {
		// Built first so the layout listeners on the payment type combo and the sconto field are
		// registered before the ones added below.
		mainPanel = createFormPanel();

		// clear the paymentTime when direct debit is chosen
		paymentTypeComboBox.addItemListener(new PaymentTypeListener());
		
		// add alteration listener to the perma banks combo box
		banksCombo.addItemListener(new ItemListener() {
			// Raised while the listener itself restores the previous bank, so the SELECTED event
			// caused by that restore is ignored instead of asking again.
			boolean blockbanksComboboxListener = false;
			// Bank the combo falls back to when the user declines; replaced only after a change is
			// accepted.
			BankModel lastBank = banksCombo.getSelectedModel();
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED && !blockbanksComboboxListener) {
					// The dialog is only shown when an ESR reference is present; with a blank
					// reference the new bank is taken at once, and when the dialog returns false
					// the previous bank is selected again.
					if(!StringUtils.isBlank(esrReferenceLabel.getText()) && !DialogFactory.showInterventionDialog("Wenn Sie die Bankverbindung ändern, ergibt sich dadurch eine neue ESR-Referenz!")) {
						blockbanksComboboxListener = true;
						banksCombo.setSelectedModel(lastBank);
						blockbanksComboboxListener = false;
					} else {
						// Copies the newly accepted bank into the own-bank fields and recomputes
						// the ESR reference.
						refreshOwnBankData();
						lastBank = banksCombo.getSelectedModel();
					}
				}
			}
		});
		
		// add alteration listener to the customer banks combo box
		custBanksCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					// A null selection leaves the customer fields as they are.
					CustomerBankModel m = custBanksCombo.getSelectedModel();
					if(m != null) {
						customerBankBLZField.setText(m.getBLZ());
						customerBankNameField.setText(m.getName());
						customerBankAccountNoField.setText(m.getAccount());
						customerBankIBANField.setText(m.getIBAN());
						customerBankBICField.setText(m.getBIC());
						customerBankHolderField.setText(m.getHolder());
						// Lets the mandate button look up mandates for the account just chosen.
						mandateButton.setBankModel(m);
					}
				}
			}
		});
		
	}
	
	
	/**
	 * set a new reference to the current business
	 * @param ressort
	 * @param isNew 
	 */
	public void setRessort(RessortModel ressort, boolean isNew) {
		// The combo is refilled on every call, but the fields only change for a new order, so an
		// existing order keeps the own bank stored in it.
		banksCombo.refreshFor(ressort.getCorporation());
		mandateButton.setCorporation(ressort.getCorporation());
		if(isNew) {
			// Without a default bank the own-bank fields stay as they were.
			BankModel bank = ressort.getDefaultBank();
			if(bank != null) {
				bankBLZField.setText(bank.getBLZ());
				bankHolderField.setText(bank.getHolder());
				bankNameField.setText(bank.getName());
				bankAccountNoField.setText(bank.getAccount());
				bankIBANField.setText(bank.getIBAN());
				bankBICField.setText(bank.getBIC());
				bankAccountingAccountField.setValue(bank.getAccountingAccount());
				esrBankCustomerNoField.setText(bank.getEsrBankCustomerNumber());
				esrUserNumberField.setText(bank.getEsrMemberNumber());
				// Without an ESR member number no reference is built and the label is cleared;
				// otherwise the reference comes from the current model and this bank.
				if(bank.getEsrMemberNumber() == null) {
					esrReferenceLabel.setText(null);
				} else {
					String reference = ESRUtility.getInstance().createESRReference(model, bank);
					esrReferenceLabel.setText(reference);
				}
			}
		}
	}
	
	/**
	 * Copies the bank selected in banksCombo into the own-bank and ESR fields in the same steps
	 * setRessort uses for a default bank; a null selection changes nothing.
	 */
	private void refreshOwnBankData() {
		BankModel bank = banksCombo.getSelectedModel();
		if(bank != null) {
			bankBLZField.setText(bank.getBLZ());
			bankHolderField.setText(bank.getHolder());
			bankNameField.setText(bank.getName());
			bankAccountNoField.setText(bank.getAccount());
			bankIBANField.setText(bank.getIBAN());
			bankBICField.setText(bank.getBIC());
			bankAccountingAccountField.setValue(bank.getAccountingAccount());
			esrBankCustomerNoField.setText(bank.getEsrBankCustomerNumber());
			esrUserNumberField.setText(bank.getEsrMemberNumber());
			if(bank.getEsrMemberNumber() == null) {
				esrReferenceLabel.setText(null);
			} else {
				String reference = ESRUtility.getInstance().createESRReference(model, bank);
				esrReferenceLabel.setText(reference);
			}
		}
	}

	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.editor.EditorView#addEditListener(de.garvirel.pleasure.editor.EditListener)
	 */
	public void addEditListener(EditListener l) {
		// Registers l on the document of every text field except the SEPA mandate ID, and on the
		// payment type combo; the two bank combos, the SEPA widgets and the ESR reference label
		// are not registered.
		customerBankBLZField.getDocument().addDocumentListener(l);
		customerBankNameField.getDocument().addDocumentListener(l);
		customerBankAccountNoField.getDocument().addDocumentListener(l);
		customerBankIBANField.getDocument().addDocumentListener(l);
		customerBankBICField.getDocument().addDocumentListener(l);
		customerBankHolderField.getDocument().addDocumentListener(l);
		bankBLZField.getDocument().addDocumentListener(l);
		bankNameField.getDocument().addDocumentListener(l);
		bankAccountNoField.getDocument().addDocumentListener(l);
		bankAccountingAccountField.getDocument().addDocumentListener(l);
		bankHolderField.getDocument().addDocumentListener(l);
		bankIBANField.getDocument().addDocumentListener(l);
		bankBICField.getDocument().addDocumentListener(l);
		paymentTypeComboBox.addItemListener(l);
		scontoField.getDocument().addDocumentListener(l);
		scontoTargetField.getDocument().addDocumentListener(l);
		paymentTargetField.getDocument().addDocumentListener(l);
		esrBankCustomerNoField.getDocument().addDocumentListener(l);
		esrUserNumberField.getDocument().addDocumentListener(l);
	}
	
	
	/**
	 * Only DIRECTDEBIT has requirements: own and customer IBAN and BIC, a SEPA type, a mandate ID
	 * and a date must all be non-null, while every other payment type returns true. Only a missing
	 * SEPA type shows a dialog; the other missing values return false without one.
	 */
	public boolean isSaveableState() {
		if(PaymentType.DIRECTDEBIT.equals(paymentTypeComboBox.getSelectedModel())) {
			if(bankBICField.getText() == null) {
				return false;
			}
			if(bankIBANField.getText() == null) {
				return false;
			}
			if(customerBankIBANField.getText() == null) {
				return false;
			}
			if(customerBankBICField.getText() == null) {
				return false;
			}
			if(sepaTypeComboBox.getSelectedModel() == null) {
				DialogFactory.showCautionDialog("Fehlende Eingabe", "Bitte wählen Sie ein SEPA-Mandat!");
				return false;
			}
			if(sepaMandateIDField.getText() == null) {
				return false;
			}
			if(sepaMandateDateField.getDate() == null) {
				return false;
			}
		}
		return true;
	}
	
	
	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.editor.EditorView#modelToInterface(de.garvirel.pleasure.backend.model.ModelBase)
	 */
	public void modelToInterface(ProcedureModel m) {
		// Stored first because the SEPA listener and the ESR reference code read this.model.
		this.model = m;
		customerBankAccountNoField.setText(m.getCustomerBankAccountNo());
		customerBankBLZField.setText(m.getCustomerBankBLZ());
		customerBankNameField.setText(m.getCustomerBankName());
		customerBankIBANField.setText(m.getCustomerBankIBAN());
		customerBankBICField.setText(m.getCustomerBankBIC());
		customerBankHolderField.setText(m.getCustomerBankHolder());
		bankHolderField.setText(m.getBankHolder());
		bankAccountNoField.setText(m.getBankAccountNo());
		bankBLZField.setText(m.getBankBLZ());
		bankNameField.setText(m.getBankName());
		bankIBANField.setText(m.getBankIBAN());
		bankBICField.setText(m.getBankBIC());
		bankAccountingAccountField.setValue(m.getBankAccountingAccount());
		esrBankCustomerNoField.setText(m.getEsrBankCustomerNumber());
		esrUserNumberField.setText(m.getEsrMemberNumber());
		// Rebuilds the combo from this customer's banks; the customer fields above keep the values
		// stored in the order.
		custBanksCombo.setCustomer(m.getCustomer());
		scontoField.setValue(m.getSconto());
		scontoTargetField.setValue(m.getScontoDays());
		paymentTypeComboBox.setSelectedItem(m.getPaymentType());
		// Set after the type because selecting INVOICE makes the layout listener fill in the
		// preferences default, which the stored days then replace; for other types that listener
		// disables the field.
		paymentTargetField.setValue(m.getPaymentDays());
		// Taken as stored, not recomputed, so loading an order never changes its reference.
		esrReferenceLabel.setText(m.getEsrReference());
		sepaMandateIDField.setText(m.getSepaMandateID());
		sepaMandateDateField.setDate(m.getSepaMandateDate());
		// Set while no listener is registered, so loading the stored type does not overwrite
		// the stored mandate ID and date.
		if(sepaTypeListener != null) {
			sepaTypeComboBox.removeItemListener(sepaTypeListener);
		}
		sepaTypeComboBox.setSelectedItem(m.getSepaMandateType());
		
		// A new listener replaces the one removed above, so a change is handled only once.
		sepaTypeListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					// Clearing the type clears ID and date as well.
					if(sepaTypeComboBox.getSelectedModel() == null) {
						sepaMandateIDField.setText(null);
						sepaMandateDateField.setDate(null);
					} else if(sepaTypeComboBox.getSelectedModel().intValue() == SEPAUtil.TYPE_SINGLE) {
						sepaMandateIDField.setText(SEPAUtil.createMandateID(model.getCustomer()));
						sepaMandateDateField.setDate(new Date());
					} else {
						// Other types start empty and are filled only when exactly one matching
						// mandate exists; with none or several both fields stay empty.
						sepaMandateIDField.setText(null);
						sepaMandateDateField.setDate(null);
						Collection<SEPAMandateModel> mandates = mandateButton.getMatchingMandates();
						if(mandates.size() == 1) {
							SEPAMandateModel mandate = mandates.iterator().next();
							sepaMandateIDField.setText(mandate.getToken());
							sepaMandateDateField.setDate(mandate.getCreated());
						}
					}
				}			
			}
		};
		sepaTypeComboBox.addItemListener(sepaTypeListener);
		
		// Points the mandate button at the customer bank whose IBAN equals the loaded one; with
		// several matches the last one wins, and with none the button keeps the bank it had
		// before.
		if(customerBankIBANField.getText() != null) {
			for (CustomerBankModel bank : model.getCustomer().getBanks()) {
				if(customerBankIBANField.getText().equals(bank.getIBAN())) {
					mandateButton.setBankModel(bank);
				}
			}
		}
	}


	/**
	 * Copies every field into the model; payment days and sconto are normalized instead of copied
	 * as typed.
	 */
	public void interfaceToModel(ProcedureModel model) {
		model.setCustomerBankAccountNo(customerBankAccountNoField.getText());
		model.setCustomerBankBLZ(customerBankBLZField.getText());
		model.setCustomerBankName(customerBankNameField.getText());
		model.setCustomerBankIBAN(customerBankIBANField.getText());
		model.setCustomerBankBIC(customerBankBICField.getText());
		model.setCustomerBankHolder(customerBankHolderField.getText());
		model.setBankHolder(bankHolderField.getText());
		model.setBankAccountingAccount(bankAccountingAccountField.getIntegerValue());
		model.setBankAccountNo(bankAccountNoField.getText());
		model.setBankBLZ(bankBLZField.getText());
		model.setBankName(bankNameField.getText());
		model.setBankIBAN(bankIBANField.getText());
		model.setBankBIC(bankBICField.getText());
		model.setEsrBankCustomerNumber(esrBankCustomerNoField.getText());
		model.setEsrMemberNumber(esrUserNumberField.getText());
		model.setEsrReference(esrReferenceLabel.getText());
		model.setSepaMandateID(sepaMandateIDField.getText());
		model.setSepaMandateDate(sepaMandateDateField.getDate());
		model.setSepaMandateType(sepaTypeComboBox.getSelectedModel());
		model.setPaymentType(paymentTypeComboBox.getSelectedModel());
		// Only INVOICE keeps its payment days, every other type stores 0; a payment type must be
		// selected because equals is called on it.
		if(paymentTypeComboBox.getSelectedModel().equals(PaymentType.INVOICE)) {
			model.setPaymentDays(paymentTargetField.getIntegerValue());
		} else {
			model.setPaymentDays(0);
		}
		// A rate of 0 or less stores rate 0 and no days, e.g. a rate of 0 with 10 days typed is
		// saved as 0 and null.
		if(scontoField.getDoublePrimitiveValue() > 0d) {
			model.setSconto(scontoField.getDoublePrimitiveValue());
			model.setScontoDays(scontoTargetField.getIntegerValue());
		} else {
			model.setSconto(0d);
			model.setScontoDays(null);
		}
	}
	
	
	/** {inherit javadoc} */
	public void reset() {
	}

	
	/** {inherit javadoc} */
	public JComponent getView() {
		return mainPanel;
	}
	
	
	/**
	 * Lays out labels in column 1 and fields in column 3 on odd rows, with the SEPA mandate
	 * widgets in column 5 next to the customer bank rows.
	 */
	private JPanel createFormPanel() {
	
		StringBuffer rows = new StringBuffer();
		String delimiter = "";
		// 19 pairs give 38 rows, a preferred-height row followed by a 1dlu gap; components use the
		// odd rows 1 to 35.
		for (int i = 0; i < 19; i++) {
			rows.append(delimiter);
			rows.append("p,1dlu");
			delimiter = ",";
		}
		// Column 6 is the only growing one, so extra width goes to the right of the SEPA column.
		FormLayout layout = new FormLayout(
						"right:pref, 3dlu, pref, 9dlu, pref, pref:grow",
						rows.toString()
					   );
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		JPanel scontoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		scontoPanel.add(scontoField);
		scontoPanel.add(Box.createHorizontalStrut(4));
		scontoPanel.add(new JLabel(" bei Zahlung innerhalb von "));
		scontoPanel.add(Box.createHorizontalStrut(4));
		scontoPanel.add(scontoTargetField);
		scontoPanel.add(Box.createHorizontalStrut(4));
		scontoPanel.add(new JLabel(" Tagen"));
		scontoPanel.setOpaque(false);
		// Setting the rate to 0 clears the days field as the text changes.
		scontoField.getDocument().addDocumentListener(new ScontoFocusListener());
		
		final JLabel daysLabel = new JLabel("Tage");
		JPanel paymentTargetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		paymentTargetPanel.add(paymentTypeComboBox);
		paymentTargetPanel.add(Box.createHorizontalStrut(8));
		paymentTargetPanel.add(paymentTargetField);
		paymentTargetPanel.add(Box.createHorizontalStrut(4));
		paymentTargetPanel.add(daysLabel);
		paymentTargetPanel.setOpaque(false);
		// Only INVOICE enables the payment target and fills in the default days from the
		// preferences; any other type disables and clears it. Runs on each change of selection,
		// including loads by modelToInterface.
		paymentTypeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					PaymentType type = paymentTypeComboBox.getSelectedModel();
					boolean hasDays = PaymentType.INVOICE.equals(type);
					if(hasDays) {
						daysLabel.setEnabled(true);
						paymentTargetField.setEnabled(true);
						paymentTargetField.setValue(ModelHelper.getPreferences().getPaymentDays());
					} else {
						daysLabel.setEnabled(false);
						paymentTargetField.setEnabled(false);
						paymentTargetField.setText(null);
					}
				}
			}
		});
		
		builder.addLabel("Zahlungsziel", 1,  1);
		builder.add(paymentTargetPanel, 3, 1);
		builder.addLabel("Skonto", 1,  3);
		builder.add(scontoPanel, 3, 3);
	
		builder.addLabel("Bankverbindung des Kunden", 1,  5);
		builder.add(custBanksCombo, 3,  5);
		builder.addLabel("Konto-Nr / BLZ", 1,  7);
		builder.addWrapped(customerBankAccountNoField, customerBankBLZField, 3,  7);
		builder.addLabel("Inhaber", 1,  9);
		builder.add(customerBankHolderField, 3,  9);
		builder.addLabel("Name der Bank", 1,  11);
		builder.add(customerBankNameField, 3,  11);
		builder.addLabel("IBAN", 1,  13);
		builder.add(customerBankIBANField, 3,  13);
		builder.addLabel("BIC", 1,  15);
		builder.add(customerBankBICField, 3,  15);

		// The SEPA mandate block sits in column 5, beside the customer bank rows 5 to 11.
		builder.add(new JLabel("SEPA-Mandat"), 5,  5);
		builder.add(sepaTypeComboBox, 5,  7);
		builder.addWrapped(mandateButton, sepaMandateIDField, 5,  9);
		builder.addWrapped(new JLabel("vom"), sepaMandateDateField,  5,  11);
		
		builder.add(new JLabel("eigene Bankverbindung"), 1,  17);
		builder.add(banksCombo, 3,  17);
		builder.addLabel("Inhaber", 1,  19);
		builder.add(bankHolderField, 3,  19);
		builder.addLabel("Konto-Nr / BLZ", 1,  21);
		builder.addWrapped(bankAccountNoField, bankBLZField, 3,  21);
		builder.addLabel("Name der Bank", 1,  23);
		builder.add(bankNameField, 3,  23);
		builder.addLabel("IBAN", 1,  25);
		builder.add(bankIBANField, 3,  25);
		builder.addLabel("BIC", 1,  27);
		builder.add(bankBICField, 3,  27);
		builder.addLabel("FiBu-Konto", 1,  29);
		builder.addWrapped(bankAccountingAccountField, 3,  29);
		builder.addLabel("ESR-Bankkunden-Nr", 1,  31);
		builder.add(esrBankCustomerNoField, 3,  31);
		builder.addLabel("ESR-Teilnehmer-Nr", 1,  33);
		builder.add(esrUserNumberField, 3,  33);
		builder.addLabel("ESR-Referenz-Nr", 1,  35);
		builder.add(esrReferenceLabel, 3,  35);
		
		JPanel formPanel = builder.getPanel();
		formPanel.setOpaque(false);
		formPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		
		return formPanel;
	}


	private class PaymentTypeListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				PaymentType type = paymentTypeComboBox.getSelectedModel();
				// Clears the payment target when DIRECTDEBIT is chosen, so direct debits carry no
				// payment days in the field.
				if(type.equals(PaymentType.DIRECTDEBIT)) {
					paymentTargetField.setText(null);
				}
			}
		}
	}
	
	
	private class ScontoFocusListener implements DocumentListener {
		/**
		 * Runs on every document change of the sconto field, so the days field empties whenever
		 * the rate's value reads 0.
		 */
		private void handleScontoChange() {
			if(scontoField.getDoublePrimitiveValue() == 0) {
				scontoTargetField.setText(null);
			}			
		}
		public void insertUpdate(DocumentEvent e) {
			handleScontoChange();
		}
		public void removeUpdate(DocumentEvent e) {
			handleScontoChange();
		}
		public void changedUpdate(DocumentEvent e) {
			handleScontoChange();
		}
	}
	
	
}
