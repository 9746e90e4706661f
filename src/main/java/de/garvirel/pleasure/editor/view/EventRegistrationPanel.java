/*
 * Edits one EventRegistrationModel: status, registration date, person, price override, discount
 * rate, amount and title, and voucher code and value. These are laid out as label-and-field rows
 * in a GridBag panel below an info panel. modelToInterface fills the widgets, interfaceToModel
 * writes them back, and isSaveableState requires only a status. An optional button panel can be
 * placed at the bottom through setButtonPanel.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.MemberShipStatusComboBox;
import de.garvirel.pleasure.editor.element.PersonComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJPercentTextField;
import de.garvirel.ui.swing.WJPriceTextField;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EventRegistrationPanel extends JPanel implements EditorView<EventRegistrationModel> {
	private JPanel contentPanel = new JPanel();

	private EditorInfoPanel infoPanel = new EditorInfoPanel();

	private MemberShipStatusComboBox statusComboBox = new MemberShipStatusComboBox();

	private PersonComboBox personComboBox = new PersonComboBox();

	private WJDateField registerDateField = new WJDateField();

	private WJPriceTextField priceOverrideField = new WJPriceTextField();

	private WJPriceTextField discountAmountField = new WJPriceTextField();

	private WJPercentTextField discountRateField = new WJPercentTextField();

	private WJTextField discountNameField = new WJTextField(24);

	private WJTextField voucherCodeField = new WJTextField(24);

	private WJTextField voucherValueField = new WJTextField(24);

	/**
	 * make has to run after contentPanel receives its GridBagLayout, since it adds every row with
	 * GridBag constraints.
	 */
	public EventRegistrationPanel() {
		setLayout(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);
		add(infoPanel, BorderLayout.NORTH);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.setLayout(new GridBagLayout());
		contentPanel.setOpaque(false);
		make();
	}

	@Override
	public boolean isSaveableState() {
		// Only the status is required; without one, the panel beeps, focuses the status combo and
		// refuses to save.
		if (statusComboBox.getSelectedModel() == null) {
			Toolkit.getDefaultToolkit().beep();
			statusComboBox.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public JComponent getView() {
		return this;
	}

	@Override
	public void reset() {
		// Clears only the person and status selections; the date and text fields keep their values
		// until the next modelToInterface.
		personComboBox.setSelectedItem(null);
		statusComboBox.setSelectedItem(null);
	}

	@Override
	public void addEditListener(EditListener listener) {
		registerDateField.getDocument().addDocumentListener(listener);
		priceOverrideField.getDocument().addDocumentListener(listener);
		discountRateField.getDocument().addDocumentListener(listener);
		discountAmountField.getDocument().addDocumentListener(listener);
		discountNameField.getDocument().addDocumentListener(listener);
		voucherCodeField.getDocument().addDocumentListener(listener);
		voucherValueField.getDocument().addDocumentListener(listener);
		personComboBox.addItemListener(listener);
		statusComboBox.addItemListener(listener);
	}

	@Override
	public void modelToInterface(EventRegistrationModel registration) {
		infoPanel.setModel(registration);

		registerDateField.setDate(registration.getRegisterDate());
		// The combo receives the registration's customer before the person is selected in it.
		personComboBox.setCustomer(registration.getCustomer());
		personComboBox.setSelectedItem(registration.getPerson());

		statusComboBox.setSelectedModel(registration.getStatus());

		priceOverrideField.setValue(registration.getPriceOverride());
		discountRateField.setValue(registration.getDiscountRate());
		discountAmountField.setValue(registration.getDiscountAmount());
		discountNameField.setValue(registration.getDiscountName());
		voucherCodeField.setValue(registration.getVoucherCode());
		voucherValueField.setValue(registration.getVoucherValue());
	}

	@Override
	public void interfaceToModel(EventRegistrationModel model) {
		// The customer is not written back; only the person chosen in the combo is. The voucher
		// value is stored as text, while price override and discounts are stored as doubles.
		model.setRegisterDate(registerDateField.getDate());
		model.setStatus(statusComboBox.getSelectedModel());
		model.setPerson(personComboBox.getSelectedModel());

		model.setPriceOverride(priceOverrideField.getDoubleValue());
		model.setDiscountRate(discountRateField.getDoubleValue());
		model.setDiscountAmount(discountAmountField.getDoubleValue());
		model.setDiscountName(discountNameField.getText());
		model.setVoucherCode(voucherCodeField.getText());
		model.setVoucherValue(voucherValueField.getText());
	}

	public void setButtonPanel(JPanel buttonPanel) {
		// Places the given panel at the bottom of the border layout, below the form.
		add(buttonPanel, BorderLayout.SOUTH);
	}

	private void make() {
		// Both constraint objects are reused for every add; GridBagLayout copies constraints when
		// a component is added, so each row keeps its own.
		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();

		contentPanel.add(new JLabel("Status"), labelconst);
		contentPanel.add(statusComboBox, fieldconst);
		contentPanel.add(new JLabel("Angemeldet am"), labelconst);
		contentPanel.add(registerDateField, fieldconst);
		contentPanel.add(new JLabel("Person"), labelconst);
		contentPanel.add(personComboBox, fieldconst);
		contentPanel.add(new JLabel("alternativer Betrag"), labelconst);
		contentPanel.add(priceOverrideField, fieldconst);
		// Vertical struts added with the field constraints separate the price, discount and
		// voucher groups.
		contentPanel.add(Box.createVerticalStrut(10), fieldconst);
		contentPanel.add(new JLabel("Rabatt-Prozent"), labelconst);
		contentPanel.add(discountRateField, fieldconst);
		contentPanel.add(new JLabel("oder Rabatt-Betrag"), labelconst);
		contentPanel.add(discountAmountField, fieldconst);
		contentPanel.add(new JLabel("Rabatt-Titel"), labelconst);
		contentPanel.add(discountNameField, fieldconst);
		contentPanel.add(Box.createVerticalStrut(10), fieldconst);
		contentPanel.add(new JLabel("Gutschein-Code"), labelconst);
		contentPanel.add(voucherCodeField, fieldconst);
		contentPanel.add(new JLabel("Gutschein-Betrag"), labelconst);
		contentPanel.add(voucherValueField, fieldconst);
	}
}
