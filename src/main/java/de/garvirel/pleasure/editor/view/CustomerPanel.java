/*
 * Swing form for viewing and editing one customer record. buildForm lays the widgets out on a
 * JGoodies grid once, in the constructor. modelToInterface copies a CustomerModel into the
 * widgets, and interfaceToModel writes the widget state back into a caller-supplied model.
 * addEditListener wires a single EditListener to the widgets so that it reports user changes.
 * isSaveableState decides whether the caller may save, and shows a German caution dialog when a
 * required field is empty.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CurrencySelector;
import de.garvirel.pleasure.editor.element.CustomerSourceComboBox;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.LocaleComboBox;
import de.garvirel.pleasure.editor.element.discountGroup.DiscountGroupsPanel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJPercentTextField;
import de.garvirel.ui.swing.WJRadioButton;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;

/**
 * The panel itself is the editor view: getView returns this. The info panel occupies NORTH, the
 * form CENTER, and SOUTH is left free for setButtonPanel.
 */
public class CustomerPanel extends JPanel implements EditorView<CustomerModel> {
	
	/**
	 * Receives the whole model in modelToInterface and is shown above the form.
	 */
	private EditorInfoPanel infoPanel = new EditorInfoPanel();
	private JLabel idLabel = new JLabel("");
	private JRadioButton companyRadio = new WJRadioButton("Firma");
	private JRadioButton privateRadio = new WJRadioButton("Privat");
	private JCheckBox blockedCheck = new WJCheckBox("gesperrt");
	private JCheckBox markedForDeleteCheckBox = new WJCheckBox("zum Löschen vormerken");
	private JCheckBox dunningBlockCheckBox = new WJCheckBox("Mahnsperre");
	private JCheckBox orderBlockCheckBox = new WJCheckBox("Auftragssperre");
	
	private JTextArea nameField = new WJTextArea(3, 24);
	private JTextField ourCustNoField = new WJTextField(10);
	/**
	 * The credit limit, payment days and debitor fields are read back with getIntegerValue in
	 * interfaceToModel.
	 */
	private WJFormattedTextField creditLimitField = WJNumberFields.createUnformatted(6);
	private WJFormattedTextField paymentDaysField = WJNumberFields.createUnformatted(6);
	private JTextField importRefField = new WJTextField(10);
	private JTextField taxIDField = new WJTextField(10);
	private CustomerSourceComboBox sourceCombo = new CustomerSourceComboBox(true);
	private WJFormattedTextField debitField = WJNumberFields.createUnformatted(6);
	private WJPercentTextField discountField = new WJPercentTextField();
	private DiscountGroupsPanel discountGroupPanel = new DiscountGroupsPanel("Preisgruppen");
	
	private LocaleComboBox localeComboBox = new LocaleComboBox();
	private CurrencySelector currencySelector = new CurrencySelector();

	/**
	 * The form goes into CENTER and the info panel into NORTH, leaving SOUTH empty for a button
	 * panel added later.
	 */
	public CustomerPanel() {
		setLayout(new BorderLayout());
		add(buildForm(), BorderLayout.CENTER);
		add(infoPanel, BorderLayout.NORTH);
		setOpaque(false);
	}
	
	@Override
	public boolean isSaveableState() {
		// Checks stop at the first failure, so each call shows at most one dialog.
		// StringUtils.isBlank treats null, empty and whitespace-only text alike, so a name of "
		// " is rejected.
		if (StringUtils.isBlank(nameField.getText())) {
			DialogFactory.showCautionDialog("Bitte geben Sie einen Namen an!", "Ungültige Eingabe");
			return false;
		}
		if (StringUtils.isBlank(sourceCombo.getSelectedSource())) {
			DialogFactory.showCautionDialog("Bitte geben Sie eine Quelle an!", "Ungültige Eingabe");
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
		idLabel.setText(null);
		sourceCombo.setSelectedItem(null);
		localeComboBox.setSelectedItem(null);
		// Both radios share one ButtonGroup in buildForm, so selecting the company radio also
		// clears the private radio.
		companyRadio.setSelected(true);
		blockedCheck.setSelected(false);
		orderBlockCheckBox.setSelected(false);
		markedForDeleteCheckBox.setSelected(false);
		dunningBlockCheckBox.setSelected(false);
		nameField.setText(null);
		ourCustNoField.setText(null);
		importRefField.setText(null);
		taxIDField.setText(null);
		debitField.setText(null);
		discountField.setText(null);
		paymentDaysField.setText(null);
		throw new NotImplementedException(getClass());
	}
	
	@Override
	public void addEditListener(final EditListener listener) {
		// With the two radios in one ButtonGroup, a switch fires a DESELECTED event on one radio
		// and a SELECTED event on the other, so the listener may receive two item events for one
		// click.
		companyRadio.addItemListener(listener);
		privateRadio.addItemListener(listener);
		blockedCheck.addItemListener(listener);
		discountGroupPanel.addItemListener(listener);
		markedForDeleteCheckBox.addItemListener(listener);
		dunningBlockCheckBox.addItemListener(listener);
		orderBlockCheckBox.addItemListener(listener);
		sourceCombo.addItemListener(listener);
		localeComboBox.addItemListener(listener);
		currencySelector.addItemListener(listener);

		// The credit limit field reports edits through keyTyped rather than a document listener.
		// editPerformed therefore fires for each typed key, but not when setValue changes the
		// field from code.
		creditLimitField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				listener.editPerformed();
			}
		});
		// Document listeners fire on every insert and remove, including the setText and setValue
		// calls in modelToInterface, if the listener is registered before a model is loaded.
		nameField.getDocument().addDocumentListener(listener);
		ourCustNoField.getDocument().addDocumentListener(listener);
		importRefField.getDocument().addDocumentListener(listener);
		taxIDField.getDocument().addDocumentListener(listener);
		debitField.getDocument().addDocumentListener(listener);
		discountField.getDocument().addDocumentListener(listener);
		paymentDaysField.getDocument().addDocumentListener(listener);
	}
	
	/**
	 * Places the caller's buttons below the form, in the SOUTH region the constructor leaves
	 * empty.
	 */
	public void setButtonPanel(JPanel buttonPanel) {
		add(buttonPanel, BorderLayout.SOUTH);
	}
	
	@Override
	public void modelToInterface(CustomerModel model) {
		// A null ID marks a customer that has not been stored yet, so a German placeholder text is
		// shown instead of a number.
		if (model.getID() == null) {
			idLabel.setText("noch nicht vergeben");
		}
		else {
			idLabel.setText(String.valueOf(model.getID()));
		}
		infoPanel.setModel(model);
		nameField.setText(model.getName());
		// setText leaves the caret at the end of the inserted text. Moving it to 0 scrolls a
		// multi-line name back to its first line.
		nameField.setCaretPosition(0);
		localeComboBox.setSelectedModel(model.getLocale());
		sourceCombo.setSelectedItem(model.getSource());
		taxIDField.setText(model.getTaxID());
		debitField.setValue(model.getDebiNo());
		ourCustNoField.setText(model.getOurCustNo());
		// Both radios are set explicitly. The blocked check is the inverse of the active flag: an
		// active customer shows it unchecked.
		companyRadio.setSelected( ! model.isPrivat());
		privateRadio.setSelected(model.isPrivat());
		blockedCheck.setSelected( ! model.isActive());
		orderBlockCheckBox.setSelected(model.hasOrdersBlocked());
		markedForDeleteCheckBox.setSelected(model.isMarkedForDelete());
		discountField.setValue(model.getDiscount());
		importRefField.setText(model.getImportReference());
		paymentDaysField.setValue(model.getPaymentDays());
		discountGroupPanel.setSelectedItems(model.getDiscountGroups());
		dunningBlockCheckBox.setSelected(model.hasDunningBlock());
		creditLimitField.setValue(model.getCreditLimit());
		currencySelector.setSelectedCurrency(model.getCurrency());
	}
	
	@Override
	public void interfaceToModel(CustomerModel model) {
		model.setName(nameField.getText());
		model.setTaxID(taxIDField.getText());
		model.setLocale(localeComboBox.getSelectedModel());
		model.setSource(sourceCombo.getSelectedSource());
		model.setDebiNo(debitField.getIntegerValue());
		model.setOurCustNo(ourCustNoField.getText());
		model.setPrivat(privateRadio.isSelected());
		// Inverts the checkbox again, so an active customer round-trips as active.
		model.setActive( ! blockedCheck.isSelected());
		model.setMarkedForDelete(markedForDeleteCheckBox.isSelected());
		model.setOrderBlock(orderBlockCheckBox.isSelected());
		model.setDiscount(discountField.getDoublePrimitiveValue());
		model.setImportReference(importRefField.getText());
		model.setDunningBlock(dunningBlockCheckBox.isSelected());
		model.setCreditLimit(creditLimitField.getIntegerValue());
		model.setPaymentDays(paymentDaysField.getIntegerValue());
		model.setCurrency(currencySelector.getSelectedModel());

		// Replaces the contents of the model's existing group collection rather than assigning a
		// new one. Groups deselected in the panel are dropped, and the rest are added in the order
		// getSelectedItems returns them.
		model.getDiscountGroups().clear();
		for (DiscountGroupModel discountGroup : discountGroupPanel.getSelectedItems()) {
			model.getDiscountGroups().add(discountGroup);
		}
	}
	
	private JComponent buildForm() {
		ButtonGroup typGroup = new ButtonGroup();
		typGroup.add(companyRadio);
		typGroup.add(privateRadio);
		companyRadio.setSelected(true);
		
		idLabel.setFont(GUI.CONTENT_BOLD_FONT);
		
		// Nine columns: labels in 1, fields in 3, narrow unit labels in 5 (50px), extra checkboxes
		// in 7 (120px), and the discount groups in 9. Rows 1 and 2 hold the stacked radios with no
		// gap. After that, 3dlu gap rows alternate with content rows, so content sits in the even
		// rows 4 to 30 (30 rows in total).
		FormLayout layout = new FormLayout("right:pref, 3dlu, pref, 1dlu, 50px, 1dlu, 120px, 1dlu, right:pref", 
				"p, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		// Column groups give columns 1 and 5 one shared width, and columns 3 and 7 another.
		layout.setColumnGroups(new int[][] {{1, 5}, {3, 7}});
		WJFormBuilder formBuilder = new WJFormBuilder(layout);
		formBuilder.add(companyRadio, 3, 1);
		formBuilder.add(privateRadio, 3, 2);
		formBuilder.addLabel("Kunden-Nr.", 1, 4);
		formBuilder.add(idLabel, 3, 4);
		formBuilder.addLabel("Sprache", 1, 6);
		// The locale and source combos span columns 3 to 5, so they run past the narrow unit
		// column.
		formBuilder.add(localeComboBox, 3, 6, 3, 1);
		formBuilder.addLabel("Quelle", 1, 8);
		formBuilder.add(sourceCombo, 3, 8, 3, 1);
		formBuilder.addLabelTopAlign("Name", 1, 10);
		// The name area spans columns 3 to 7 inside a scroll pane, and its label is top-aligned to
		// match the three-line height.
		formBuilder.addScrolled(nameField, 3, 10, 5, 1);
		formBuilder.addLabel("UstID", 1, 12);
		formBuilder.add(taxIDField, 3, 12);
		formBuilder.addLabel("Währung", 1, 14);
		formBuilder.add(currencySelector.getView(), 3, 14);
		formBuilder.addLabel("Debitor-Konto", 1, 16);
		formBuilder.add(debitField, 3, 16);
		formBuilder.addLabel("ehem. Kunden-Nr.", 1, 18);
		formBuilder.add(importRefField, 3, 18);
		formBuilder.addLabel("Unsere Kunden-Nr.", 1, 20);
		formBuilder.add(ourCustNoField, 3, 20);
		formBuilder.addLabel("Zahlungsziel", 1, 22);
		formBuilder.add(paymentDaysField, 3, 22);
		formBuilder.add("Tage", 5, 22);
		formBuilder.addLabel("Kreditlimit", 1, 24);
		formBuilder.add(creditLimitField, 3, 24);
		// The unit beside the credit limit is the default currency's code, read once while the
		// form is built. It does not follow the customer's selected currency.
		formBuilder.add(ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode(), 5, 24);
		formBuilder.add(orderBlockCheckBox, 7, 24);
		formBuilder.addLabel("Kunden-Rabatt", 1, 26);
		formBuilder.add(discountField, 3, 26);
		formBuilder.add(dunningBlockCheckBox, 7, 26);
		formBuilder.add(blockedCheck, 3, 28);
		formBuilder.add(markedForDeleteCheckBox, 3, 30);
		// The discount groups panel fills column 9 from row 8 through row 27 (8 + 20 − 1),
		// alongside most of the form.
		formBuilder.add(discountGroupPanel.getView(), 9, 8, 1, 20);
		JPanel formPanel = formBuilder.getPanel();
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		formPanel.setOpaque(false);
		return formPanel;
	}

}
