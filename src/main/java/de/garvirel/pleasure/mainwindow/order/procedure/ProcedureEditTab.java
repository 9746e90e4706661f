/*
 * Builds the general tab of the procedure editor as a form and moves data between its widgets and
 * a procedure model. modelToInterface fills the widgets and takes one of two paths. A new
 * procedure sees only the ressorts the current user may access and has the auto-number checkboxes
 * ticked. An existing procedure has its ressort, proforma flag, currency and serial number locked.
 * interfaceToModel copies the widgets back and, for blank fields with auto ticked, draws the next
 * order or serial number from the selected ressort. That draw dereferences the ressort, which
 * isSaveableState refuses to leave empty, and the stored model must be loaded before ressort
 * events arrive.
 */
package de.garvirel.pleasure.mainwindow.order.procedure;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CurrencySelector;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.ProcedureStyleComboBox;
import de.garvirel.pleasure.editor.element.StatsCustomerComboBox;
import de.garvirel.pleasure.editor.element.UserComboBox;
import de.garvirel.pleasure.editor.element.salutation.InsertCustomerReferenceButton;
import de.garvirel.pleasure.editor.element.salutation.InsertDescriptionButton;
import de.garvirel.pleasure.editor.element.salutation.InsertShippingTypeButton;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.LinedScrollPane;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJPercentTextField;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;

import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;

public class ProcedureEditTab implements EditorView<ProcedureModel> {

	private JPanel view;

	/**
	 * Procedure last passed to modelToInterface and null before that. RessortListener reads its
	 * state and its customer's locale to pick a style, and interfaceToModel reads its state to
	 * decide on serial-number generation.
	 */
	private ProcedureModel model = null;

	private DetailedRessortComboBox ressortComboBox      = new DetailedRessortComboBox();
	/**
	 * Registered on the ressort combo in initView. It keeps the style in step with the ressort and
	 * forwards the selection to an optional outside listener.
	 */
	private RessortListener ressortListener = new RessortListener();
	private CurrencySelector currencySelector = new CurrencySelector();
	private EditorInfoPanel infoPanel = new EditorInfoPanel();
	private WJPercentTextField discountField = new WJPercentTextField();

	/**
	 * modelToInterface replaces this text with the number name of the procedure's state, so the
	 * fixed text only shows before the first load.
	 */
	private JLabel cycleNoLabel = new JLabel("Auftragsnummer");
	private JTextField serialNoField = new WJTextField(12);
	private OrderNoComboBox orderNoField = new OrderNoComboBox();
	private JTextField customerReferenceField = new WJTextField(24);
	private JTextField shippingTypeField = new WJTextField(24);
	private JTextArea descriptionField = new WJTextArea(3, 35);

	private StatsCustomerComboBox statsCustomerComboBox = new StatsCustomerComboBox();
	/**
	 * Each insert button is bound at construction to the text field it writes into.
	 */
	private InsertCustomerReferenceButton custRefButton = new InsertCustomerReferenceButton(customerReferenceField);
	private InsertShippingTypeButton shippingTypeButton = new InsertShippingTypeButton(shippingTypeField);
	private InsertDescriptionButton descriptionsButton = new InsertDescriptionButton(descriptionField);

	private JCheckBox autoOrderNumberCheckBox = new JCheckBox("automatisch");
	private JCheckBox autoSerialNumberCheckBox = new JCheckBox(Application.getResources().getString("automatic"));

	private ProcedureStyleComboBox styleComboBox = new ProcedureStyleComboBox();
	private UserComboBox userComboBox = new UserComboBox();
	private WJCheckBox proformaCheckBox = new WJCheckBox("Proforma");
	private WJCheckBox ignoreAtInvoiceRun = new WJCheckBox("bei Rechnungsläufen ignorieren");
	private WJCheckBox ignoreForConsignment = new WJCheckBox("in Modul Warenbewegung ignorieren");
	private WJCheckBox ignoreForInventory = new WJCheckBox("für Lagerbestand ignorieren");
	private WJDateField dateField = new WJDateField();
	private WJDateField expireDateField = new WJDateField();

	public ProcedureEditTab() {
		initView();
	}

	@Override
	public void modelToInterface(ProcedureModel m) {

		model = m;

		// collect all used order numbers for that customer
		LinkedList<String> orderNos = new LinkedList<String>();
		// Collects the distinct non-null order numbers of all the customer's procedures, this one
		// included, as choices for the editable combo. For example, order numbers "B", null, "A",
		// "B" become ["A", "B"] after the sort.
		for(ProcedureModel p: m.getCustomer().getProcedures()) {
			if(p.getOrderNumber() != null && ! orderNos.contains(p.getOrderNumber())) {
				orderNos.add(p.getOrderNumber());
			}
		}
		Collections.sort(orderNos);
		SpecialComboBoxModel<String> orderNumberModel = new SpecialComboBoxModel<String>(orderNos);
		orderNoField.setModel(orderNumberModel);
		// If the procedure has no order number, this selects null, which leaves the combo empty.
		orderNoField.setSelectedItem(m.getOrderNumber());

		// New procedures are offered only ressorts the current user has access to. Existing
		// procedures get the full list, so their stored ressort can still be shown.
		List<RessortModel> ressorts = ModelHelper.getServices().getRessortService().getAll();
		if(m.isNew()) {
			// filter ressorts by access permissions
			List<RessortModel> filteredRessorts = new LinkedList<RessortModel>();
			for(RessortModel ressort : ressorts) {
				if(Application.getAccessService().hasAccess(Application.getUser(), ressort)) {
					filteredRessorts.add(ressort);
				}
			}
			ressortComboBox.setData(filteredRessorts);
			// With no ressort stored and exactly one permitted ressort, that ressort is
			// preselected. Otherwise the stored ressort, possibly null, is selected.
			if((model.getRessort() == null) && (filteredRessorts.size() == 1)) {
				ressortComboBox.setSelectedModel(filteredRessorts.iterator().next());
			} else {
				ressortComboBox.setSelectedModel(model.getRessort());
			}

			// Without a stored style, the style is derived from the selected ressort for the
			// procedure's state and the customer's locale. With no ressort selected, the stored
			// null style is kept.
			if((model.getStyle() == null) && (ressortComboBox.getSelectedModel() != null)) {
				styleComboBox.setSelectedModel(ressortComboBox.getSelectedModel().getStyleForState(m.getState(), m.getCustomer().getLocale()));
			} else {
				styleComboBox.setSelectedModel(model.getStyle());
			}

			// No stored order number means auto mode: the combo is disabled and interfaceToModel
			// later draws a number from the ressort.
			if(model.getOrderNumber() == null) {
				orderNoField.setEnabled(false);
				autoOrderNumberCheckBox.setSelected(true);
			} else {
				orderNoField.setEnabled(true);
				autoOrderNumberCheckBox.setSelected(false);
			}

			// default behaviour for new procedures is immediately generating the serial number
			serialNoField.setEnabled(false);
			autoSerialNumberCheckBox.setSelected(true);

		} else {
			// The auto checkboxes are only hidden on this path, not reset, so their selection from
			// construction or an earlier load still governs number generation in interfaceToModel.
			ressortComboBox.setData(ressorts);
			ressortComboBox.setSelectedModel(m.getRessort());
			styleComboBox.setSelectedModel(m.getStyle());

			infoPanel.setModel(m);
			ressortComboBox.setEnabled(false);
			proformaCheckBox.setEnabled(false);
			currencySelector.setEnabled(false);
			serialNoField.setEnabled(false);
			autoOrderNumberCheckBox.setVisible(false);
			autoSerialNumberCheckBox.setVisible(false);
		}

		// information about the customer itself
		statsCustomerComboBox.setCustomer(m.getCustomer());
		statsCustomerComboBox.setSelectedCustomerID(m.getStatsCustomerID());
		currencySelector.setSelectedCurrency(m.getCurrency());

		// procedure dimensions
		serialNoField.setText(m.getSerialNumber());
		cycleNoLabel.setText(m.getState().getNumberName());

		custRefButton.setCustomer(m.getCustomer());
		customerReferenceField.setText(m.getCustomerReference());
		descriptionField.setText(m.getDescription());

		// The value read here from getDiscount is written back through setGlobalDiscount in
		// interfaceToModel.
		discountField.setValue(m.getDiscount());
		dateField.setDate(m.getDate());
		expireDateField.setDate(m.getExpireDate());
		userComboBox.setSelectedUserName(m.getUserName());
		proformaCheckBox.setSelected(m.isProforma());

		ignoreAtInvoiceRun.setSelected(m.ignoreAtInvoiceRun());
		ignoreForConsignment.setSelected(m.ignoreForConsignment());
		ignoreForInventory.setSelected(m.ignoreForInventory());
		shippingTypeField.setText(m.getShippingType());
	}

	@Override
	public void interfaceToModel(ProcedureModel model) {
		// Writes into the model passed in, while the state checks below read the stored field
		// model.
		model.setRessort(ressortComboBox.getSelectedModel());
		model.setSerialNumber(serialNoField.getText());
		// The combo's value, possibly blank, is set first and may be replaced by a generated
		// number below.
		model.setOrderNumber(orderNoField.getSelectedOrderNo());
		model.setStatsCustomerID(statsCustomerComboBox.getSelectedCustomerID());

		model.setCurrency(currencySelector.getSelectedModel());
		model.setDate(dateField.getDate());
		model.setStyle(styleComboBox.getSelectedModel());
		model.setGlobalDiscount(discountField.getDoublePrimitiveValue());
		model.setUserName(userComboBox.getSelectedUserName());

		model.setCustomerReference(customerReferenceField.getText());
		model.setProforma(proformaCheckBox.isSelected());
		model.setIgnoreAtInvoiceRun(ignoreAtInvoiceRun.isSelected());
		model.setIgnoreForConsignment(ignoreForConsignment.isSelected());
		model.setIgnoreForInventory(ignoreForInventory.isSelected());
		model.setDescription(descriptionField.getText());
		model.setExpireDate(expireDateField.getDate());
		model.setShippingType(shippingTypeField.getText());

		// increase order number
		if(StringUtils.isBlank(orderNoField.getSelectedOrderNo()) && autoOrderNumberCheckBox.isSelected()) {
			// Reached only when the combo is blank and auto is ticked. The combo is not updated
			// with the drawn number, so every call under these conditions draws a new one from the
			// ressort.
			String no = model.getRessort().getNextOrderNumber();
			model.setOrderNumber(no);
		}

		// increase co-state serial number
		if(! ProcedureState.INFO.equals(this.model.getState()) && StringUtils.isBlank(serialNoField.getText()) && ! model.isProforma() && autoSerialNumberCheckBox.isSelected()) {
			// No serial number is generated for the INFO state, for a proforma procedure, when a
			// serial number was typed, or with auto off. For example, a non-proforma procedure in
			// any other state with an empty field and auto ticked gets the ressort's next serial
			// number for its state.
			String no = model.getRessort().getNextSerialNumberFor(this.model.getState());
			model.setSerialNumber(no);
		}
	}

	@Override
	public boolean isSaveableState() {
		// Checks run in order and the first failure beeps, shows an info dialog and returns false.
		// The instanceof test also fails on null, which guards the ressort dereference in
		// interfaceToModel.
		Object o = ressortComboBox.getSelectedModel();
		if(! (o instanceof RessortModel)) {
			Toolkit.getDefaultToolkit().beep();
			String error = "Fehler";
			String info = "Bitte wählen Sie einen Geschäftsbereich!";
			DialogFactory.showInfoDialog(error, info);

			return false;
		} else if(dateField.getDate() == null) {
			Toolkit.getDefaultToolkit().beep();
			String error = "Fehler";
			String info = "Bitte geben Sie ein gültiges Datum ein!";
			DialogFactory.showInfoDialog(error, info);
			dateField.requestFocus();

			return false;
		} else if(! proformaCheckBox.isSelected()) {
			// Test serial number and order number only on non proforma procedures
			if(StringUtils.isBlank(orderNoField.getSelectedOrderNo()) && ! autoOrderNumberCheckBox.isSelected()) {
				Toolkit.getDefaultToolkit().beep();
				String error = "Fehler";
				String info = "Bitte geben Sie eine Auftragsnummer ein!";
				DialogFactory.showInfoDialog(error, info);
				orderNoField.requestFocus();

				return false;
			} else if(StringUtils.isBlank(serialNoField.getText()) && ! autoSerialNumberCheckBox.isSelected()) {
				Toolkit.getDefaultToolkit().beep();
				String error = "Fehler";
				String info = "Bitte geben Sie eine Vorgangsnummer ein!";
				DialogFactory.showInfoDialog(error, info);
				serialNoField.requestFocus();

				return false;
			}
		}

		return true;
	}

	@Override
	public JComponent getView() {
		return view;
	}

	@Override
	public void reset() {
		throw new NotImplementedException(getClass());
	}

	@Override
	public void addEditListener(EditListener l) {
		// Combos and checkboxes report edits through item events. Text fields report through their
		// documents.
		currencySelector.addItemListener(l);
		ressortComboBox.addItemListener(l);
		styleComboBox.addItemListener(l);
		userComboBox.addItemListener(l);
		orderNoField.addItemListener(l);
		ignoreForConsignment.addItemListener(l);
		ignoreAtInvoiceRun.addItemListener(l);
		ignoreForInventory.addItemListener(l);
		proformaCheckBox.addItemListener(l);
		statsCustomerComboBox.addItemListener(l);

		dateField.getDocument().addDocumentListener(l);
		serialNoField.getDocument().addDocumentListener(l);
		discountField.getDocument().addDocumentListener(l);
		customerReferenceField.getDocument().addDocumentListener(l);
		shippingTypeField.getDocument().addDocumentListener(l);
	}

	private void initView() {
		ressortComboBox.addItemListener(ressortListener);
		autoOrderNumberCheckBox.setOpaque(false);
		autoSerialNumberCheckBox.setOpaque(false);

		autoOrderNumberCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Ticking auto disables the combo and clears its selection, so the blank test in
				// interfaceToModel triggers generation. Unticking re-enables it without restoring
				// the earlier value.
				boolean selected = e.getStateChange() == ItemEvent.SELECTED;
				orderNoField.setEnabled(! selected);

				if(selected) {
					orderNoField.setSelectedItem(null);
				}
			}
		});

		autoSerialNumberCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Unlike the order number, the serial text is not cleared here, so text left in
				// the field still suppresses generation, which requires a blank field.
				serialNoField.setEnabled(! autoSerialNumberCheckBox.isSelected());
			}
		});

		// Labels sit in the right-aligned 150px column 2 and fields start in column 4. Content
		// goes on even rows from 4, with 1dlu gap rows between. Rows 32 and 34 stay empty and
		// separate the ignore checkboxes from the shipping row.
		FormLayout layout = new FormLayout(
				"0, right:150px, 3dlu, pref, 3dlu, pref, 200px",
				"0, 0, 0, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p, 1dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);

		builder.addLabel(Application.getResources().getString("businessunit"), 2, 4);
		builder.add(ressortComboBox, 4, 4, 3, 1);

		builder.add(proformaCheckBox, 4, 6);

		builder.addLabel(Application.getResources().getString("orderNumber"), 2, 8);
		builder.addWrapped(orderNoField, autoOrderNumberCheckBox , 4, 8);
		builder.add(cycleNoLabel, 2, 10);
		builder.addWrapped(serialNoField, autoSerialNumberCheckBox, 4, 10);

		builder.addLabel(Application.getResources().getString("style"), 2, 12);
		builder.addWrapped(styleComboBox, 4, 12);

		builder.addLabel(Application.getResources().getString("currency"), 2, 14);
		builder.addWrapped(currencySelector.getView(), 4, 14, 2, 1);

		builder.addLabel(Application.getResources().getString("date"), 2, 16);
		builder.addWrapped(dateField, 4, 16, 4, 1);

		builder.addLabel(Application.getResources().getString("expireDate"), 2, 18);
		builder.addWrapped(expireDateField, 4, 18, 4, 1);

		JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		p.add(new JLabel("Beschreibung"));
		p.add(Box.createHorizontalStrut(4));
		p.add(descriptionsButton);

		p.setOpaque(false);
		builder.addLabelTopAlign(p, 2, 20);
		builder.add(new LinedScrollPane(descriptionField), 4, 20, 4, 1);

		p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		p.add(new JLabel("Kundenreferenz"));
		p.add(Box.createHorizontalStrut(4));
		p.add(custRefButton);

		p.setOpaque(false);
		builder.addLabel(p, 2, 22);
		builder.addWrapped(customerReferenceField, 4, 22, 4, 1);

		builder.addLabel(Application.getResources().getString("instatsfor"), 2, 24);
		builder.addWrapped(statsCustomerComboBox, 4, 24, 4, 1);

		builder.addLabel(Application.getResources().getString("editor"), 2, 26);
		builder.addWrapped(userComboBox, 4, 26, 4, 1);

		builder.addLabel(Application.getResources().getString("procedureDiscount"), 2, 28);
		builder.addWrapped(discountField, 4, 28, 4, 1);

		p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		p.add(new JLabel("Versand via"));
		p.add(Box.createHorizontalStrut(4));
		p.add(shippingTypeButton);

		p.setOpaque(false);
		builder.addLabel(p, 2, 30);
		builder.addWrapped(shippingTypeField, 4, 30, 4, 1);

		builder.add(ignoreAtInvoiceRun, 4, 36, 4, 1);
		builder.add(ignoreForConsignment, 4, 38, 4, 1);
		builder.add(ignoreForInventory, 4, 40, 4, 1);

		JPanel addressPanel = new JPanel();
		addressPanel.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		addressPanel.setOpaque(false);

		view = builder.getPanel();
		view.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		view.setOpaque(false);
	}

	/**
	 * The outside listener is called after the style has been updated, and only for selection
	 * events.
	 */
	public void setRessortListener(ItemListener listener) {
		ressortListener.setExternRessortListener(listener);
	}

	public RessortModel getSelectedRessort() {
		return ressortComboBox.getSelectedModel();
	}

	private class RessortListener implements ItemListener {
		private ItemListener externRessortListener = null;

		public void setExternRessortListener(ItemListener externRessortListener) {
			this.externRessortListener = externRessortListener;
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			// Only the SELECTED half of a selection change is handled, and the selected ressort is
			// then taken to be non-null.
			if(e.getStateChange() == ItemEvent.SELECTED) {
				RessortModel m = ressortComboBox.getSelectedModel();
				// Reads the stored model, so a ressort selected before modelToInterface has run
				// would fail here.
				StyleModel style = m.getStyleForState(model.getState(), model.getCustomer().getLocale());
				styleComboBox.setSelectedModel(style);

				if(externRessortListener != null) {
					externRessortListener.itemStateChanged(e);
				}
			}
		}
	}

	private class OrderNoComboBox extends WJEditableComboBox {
		/**
		 * Returns the selected or typed item cast to String, or null when nothing is selected.
		 */
		public String getSelectedOrderNo() {
			Object o = getSelectedItem();
			if(o == null) {
				return null;
			} else {
				return (String)o;
			}
		}
		@Override
		public void setEnabled(boolean b) {
			super.setEnabled(b);
		}
	}
}
