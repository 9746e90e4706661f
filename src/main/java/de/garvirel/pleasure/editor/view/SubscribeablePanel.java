/*
 * Edits a SubscribeableModel through a Swing form: the constructor wraps a GridBag form panel in a
 * transparent BorderLayout panel and lays out its rows, and getView hands that outer panel to the
 * caller. modelToInterface copies each model value into its widget, and interfaceToModel writes
 * the widgets back into a given model, so the two must stay in step when a field is added.
 * isSaveableState gates saving on a non-blank title. reset returns the widgets to defaults.
 * addEditListener routes text, item and bank-selector changes to one EditListener.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.BankComboBox;
import de.garvirel.pleasure.editor.element.RessortComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

/**
 * Implements AdministrationEditorView by composition: the widgets live in fields, and the visible
 * component is the separate panel field rather than this object.
 */
public class SubscribeablePanel implements AdministrationEditorView<SubscribeableModel> {
	
	/**
	 * Title input; it is the only input isSaveableState checks, and it receives the caution marker
	 * and focus when blank.
	 */
	private WJTextField nameField = new WJTextField(35);
	
	/**
	 * Holds the labelled rows that make adds; it sits in the CENTER of the outer panel.
	 */
	private JPanel formPanel = new JPanel(new GridBagLayout());
	
	private RessortComboBox ressortCombo = new RessortComboBox();
	private BankComboBox debitBankCombo = new BankComboBox();
	private BankComboBox invoiceBankCombo = new BankComboBox();
	/**
	 * Multi-selection of banks shown under the Auslands-Konten label; its selection maps to the
	 * model's invoice bank collection, which is separate from the single invoice bank combo.
	 */
	private SubscribeableBanksSelector banksSelector = new SubscribeableBanksSelector();
	
	private JCheckBox useBPACheckbox = new WJCheckBox("BPA Prüfung");	
	private JCheckBox isMiniEnabledCheckBox = new WJCheckBox("Mini-Abosystem");
	private JCheckBox autoRenewMiniCheckBox = new WJCheckBox("Mini-Abos automatisch umwandeln");
	private JCheckBox invoiceBeforeDeliveryCheckBox = new WJCheckBox("zuerst Rechnungen, dann Lieferscheine erstellen");
	
	/**
	 * Three-column number fields; interfaceToModel reads them back with getIntegerValue, not as
	 * text.
	 */
	private WJFormattedTextField miniDeliveryCountField = WJNumberFields.create(3);
	private WJFormattedTextField deliveriesPerInvoiceField = WJNumberFields.create(3);
	
	/**
	 * Outer component returned by getView; it only wraps formPanel.
	 */
	private JPanel panel = new JPanel();
	
	/**
	 * Both panels are made non-opaque so the host background shows through, and make fills the
	 * form after the border is set.
	 */
	public SubscribeablePanel() {
		panel.setLayout(new BorderLayout());
		panel.add(formPanel, BorderLayout.CENTER);
		panel.setOpaque(false);
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		formPanel.setOpaque(false);
		make();
	}
	
	/**
	 * Refuses a title that is null, empty or whitespace only, so "   " beeps, shows the caution
	 * marker, focuses the field and returns false; every other title returns true, and no other
	 * input is checked.
	 */
	public boolean isSaveableState() {
		if (StringUtils.isBlank(nameField.getText())) {
			Toolkit.getDefaultToolkit().beep();
			nameField.setCautionVisible(true);
			nameField.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Toggles editability of the form widgets in one call, including the bank selector.
	 */
	public void setEnabled(boolean enable)
	{
		nameField.setEnabled(enable);
		ressortCombo.setEnabled(enable);
		debitBankCombo.setEnabled(enable);
		invoiceBankCombo.setEnabled(enable);
		isMiniEnabledCheckBox.setEnabled(enable);
		deliveriesPerInvoiceField.setEnabled(enable);
		banksSelector.setEnabled(enable);
		useBPACheckbox.setEnabled(enable);
		autoRenewMiniCheckBox.setEnabled(enable);
		invoiceBeforeDeliveryCheckBox.setEnabled(enable);
	}
	
	public JComponent getView() {
		return panel;
	}

	/**
	 * Text fields are cleared and checkboxes deselected. Each combo goes to its first entry only
	 * when its model has at least one item, because JComboBox.setSelectedIndex(0) on an empty list
	 * throws IllegalArgumentException.
	 */
	public void reset() {
		banksSelector.clear();
		nameField.setText(null);
		if (ressortCombo.getModel().getSize()>0) ressortCombo.setSelectedIndex(0);
		if (debitBankCombo.getModel().getSize()>0) debitBankCombo.setSelectedIndex(0);
		if (invoiceBankCombo.getModel().getSize()>0) invoiceBankCombo.setSelectedIndex(0);
		isMiniEnabledCheckBox.setSelected(false);
		miniDeliveryCountField.setText(null);
		deliveriesPerInvoiceField.setText(null);
		// Refresh comes after the selection step, so the index chosen above was applied to the
		// list as it stood before the refresh.
		ressortCombo.refresh();
		debitBankCombo.refresh();
		invoiceBankCombo.refresh();
		banksSelector.clear();
		useBPACheckbox.setSelected(false);
		autoRenewMiniCheckBox.setSelected(false);
		invoiceBeforeDeliveryCheckBox.setSelected(false);
	}
	
	/**
	 * Registers one listener on every editable part. Document listeners catch each keystroke in
	 * the three text fields, item listeners catch combo and checkbox changes, and the bank
	 * selector takes the listener through its own setter. Swing keeps duplicate registrations, so
	 * calling this twice on the Swing components notifies the listener twice per change.
	 */
	public void addEditListener(EditListener l) {
		nameField.getDocument().addDocumentListener(l);
		miniDeliveryCountField.getDocument().addDocumentListener(l);
		deliveriesPerInvoiceField.getDocument().addDocumentListener(l);
		ressortCombo.addItemListener(l);
		debitBankCombo.addItemListener(l);
		invoiceBankCombo.addItemListener(l);
		isMiniEnabledCheckBox.addItemListener(l);
		useBPACheckbox.addItemListener(l);
		autoRenewMiniCheckBox.addItemListener(l);
		invoiceBeforeDeliveryCheckBox.addItemListener(l);
		banksSelector.setEditListener(l);
	}
	
	/**
	 * Fills every widget from the model; the number fields get their values through setValue, and
	 * the bank selector gets the model's invoice bank collection. If edit listeners are already
	 * attached, these setters fire their document and item events as well.
	 */
	public void modelToInterface(SubscribeableModel m) {
		nameField.setText(m.getName());
		ressortCombo.setSelectedModel(m.getRessort());
		debitBankCombo.setSelectedModel(m.getDirectDebitBank());
		invoiceBankCombo.setSelectedModel(m.getInvoiceBank());
		isMiniEnabledCheckBox.setSelected(m.isMiniEnabled());
		miniDeliveryCountField.setValue(m.getMiniDeliverCount());
		deliveriesPerInvoiceField.setValue(m.getDeliveriesPerInvoice());
		banksSelector.setSelected(m.getInvoiceBanks());
		useBPACheckbox.setSelected(m.useBPA());
		autoRenewMiniCheckBox.setSelected(m.isAutoRenewMini());
		invoiceBeforeDeliveryCheckBox.setSelected(m.invoiceBeforeDelivery());
	}
	
	/**
	 * Writes every widget into the caller's model, including values the user never touched. No
	 * validation happens here; that is left to isSaveableState.
	 */
	public void interfaceToModel(SubscribeableModel model) {
		model.setName(nameField.getText());
		model.setRessort(ressortCombo.getSelectedModel());
		model.setDirectDebitBank(debitBankCombo.getSelectedModel());
		model.setInvoiceBank(invoiceBankCombo.getSelectedModel());
		model.setMiniEnabled(isMiniEnabledCheckBox.isSelected());
		model.setMiniDeliverCount(miniDeliveryCountField.getIntegerValue());
		model.setDeliveriesPerInvoice(deliveriesPerInvoiceField.getIntegerValue());
		model.setInvoiceBanks(banksSelector.getSelectedItems());
		model.setUseBPA(useBPACheckbox.isSelected());
		model.setAutoRenewMini(autoRenewMiniCheckBox.isSelected());
		model.setInvoiceBeforeDelivery(invoiceBeforeDeliveryCheckBox.isSelected());
	}
	
	/**
	 * Builds the form in row order, with each label added under the east constraints and its
	 * widget under the remainder constraints. The leading 400-pixel strut sets a minimum form
	 * width. Rows that hold only a checkbox get a 50-pixel strut in the label position, which
	 * keeps the label and widget pairing intact.
	 */
	private void make() {
		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
		formPanel.add(Box.createHorizontalStrut(400), fieldconst);
		formPanel.add(new JLabel("Titel"), labelconst);
		formPanel.add(nameField, fieldconst);
		formPanel.add(new JLabel("Mandant"), labelconst);
		formPanel.add(ressortCombo, fieldconst);
		formPanel.add(new JLabel("Lieferungen pro Rechnung"), labelconst);
		formPanel.add(deliveriesPerInvoiceField, fieldconst);
		
		formPanel.add(Box.createHorizontalStrut(50), labelconst);
		formPanel.add(isMiniEnabledCheckBox, fieldconst);
		formPanel.add(new JLabel("Mini-Abo Lieferungen"), labelconst);
		formPanel.add(miniDeliveryCountField, fieldconst);
		
		formPanel.add(Box.createHorizontalStrut(50), labelconst);
		formPanel.add(autoRenewMiniCheckBox, fieldconst);
		formPanel.add(Box.createHorizontalStrut(50), labelconst);
		formPanel.add(invoiceBeforeDeliveryCheckBox, fieldconst);
		
		formPanel.add(Box.createHorizontalStrut(50), labelconst);
		formPanel.add(useBPACheckbox, fieldconst);
		formPanel.add(new JLabel("Bank für Lastschrift"), labelconst);
		formPanel.add(debitBankCombo, fieldconst);
		formPanel.add(new JLabel("Bank für Rechnung"), labelconst);
		formPanel.add(invoiceBankCombo, fieldconst);
		// The bank list label uses north-east constraints so it lines up with the top of the
		// taller selector view.
		formPanel.add(new JLabel("Auslands-Konten"), GUI.getFactory().getNorthEastConstraints());
		formPanel.add(banksSelector.getView(), fieldconst);
	}
	
}
