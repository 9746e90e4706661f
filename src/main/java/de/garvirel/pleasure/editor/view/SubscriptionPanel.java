/*
 * Swing editor for one SubscriptionModel: it builds an info bar above a five-tab form (settings,
 * cancellation, mini, BPA, history), fills the widgets from a model in modelToInterface, checks
 * them in isSaveableState and copies them back in interfaceToModel. Widget listeners keep
 * dependent widgets consistent: they enable tabs for the chosen subscribeable, enable or default
 * the cancellation fields, and stamp or clear the finished date. The fields _customer,
 * _finishedDate and editListener carry state between these paths. modelToInterface must run before
 * any price-selection button is used with a subscribeable chosen, because those actions read the
 * customer's currency from _customer. addEditListener wires one listener to nearly every input, so
 * that typing or selecting marks the record as edited.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CustomerBankComboBox;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.PaymentTypeComboBox;
import de.garvirel.pleasure.editor.element.PersonComboBox;
import de.garvirel.pleasure.editor.element.RelatedCustomerPersonsComboBox;
import de.garvirel.pleasure.editor.element.SpecialCodeComboBox;
import de.garvirel.pleasure.editor.element.SubscribeableComboBox;
import de.garvirel.pleasure.editor.element.subscription.SubscriptionHistoryPanel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.product.PriceSelectionDialog;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJPercentTextField;
import de.garvirel.ui.swing.WJPriceTextField;
import de.garvirel.ui.swing.WJSimpleSelector;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.DateUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;

/**
 * Each widget is created once in the constructor and then refilled for each model passed to
 * modelToInterface; the tab indices 2 (mini) and 3 (BPA) are referred to by number further down,
 * so the tab order built here is part of the contract.
 */
public class SubscriptionPanel implements EditorView<SubscriptionModel>
{
	// Fields
	private CustomerModel _customer;
	/**
	 * Plain text inputs: the order number is mandatory for saving, while the personal identifier
	 * belongs to the BPA tab and is cleared when the chosen subscribeable does not use BPA.
	 */
	private JTextField _orderNoField, _personalIdentifierField;
	private WJFormattedTextField _quantityField;
	/**
	 * Count fields read back as numbers through getIntegerValue and getIntValue; the
	 * distinct-deliveries field stays disabled unless its checkbox is ticked.
	 */
	private WJTextField deliverCountUntilFinishField, deliverCountUntilInvoiceField, distinctDeliveriesPerInvoiceField;
	private JPanel _contentPanel;
	private PersonComboBox _personComboBox;
	private CustomerBankComboBox _bankComboBox;
	private PaymentTypeComboBox _paymentTypeComboBox;
	private RelatedCustomerPersonsComboBox _externalDeliveryComboBox;
	private WJPercentTextField _discountField;
	private JTextArea _descriptionField;
	private WJTextArea sourceDescriptionArea;
	/**
	 * Each selector stores a PriceModel as its selected object and shows that price's info string
	 * as text; only the matching action class writes into it.
	 */
	private WJSimpleSelector _priceSelector, _shippingPriceSelector, miniPriceSelector;
	private WJDateField _startDateField, _cancelledDateField, qualifiedDateField;
	private WJPriceTextField _alternativePriceField;
	/**
	 * Flags mirrored one-to-one onto the model, except inactiveCheckBox, which is the inverse of
	 * the model's active flag.
	 */
	private JCheckBox inactiveCheckBox, freeCheckBox, cancelledCheckBox, finishedCheckBox, miniCheckBox,
					  startWithFullRunCheckBox, recievedFirstDeliveryCheckBox, recievedFirstInvoiceCheckBox,
                      hasDistinctDeliveryCheckBox;
	private JLabel miniPriceLabel;
	private SpecialCodeComboBox _specialCodeCombo;
	/**
	 * Moment the subscription was marked finished: it is loaded from the model, overwritten by the
	 * finished checkbox listener (now or null), shown in the checkbox text by updateFinished and
	 * written back unchanged by interfaceToModel.
	 */
	private Date _finishedDate;
	/**
	 * Labels whose enabled state follows the cancelled checkbox together with their fields, see
	 * updateCancel.
	 */
	private JLabel deliverCountUntilFinishLabel, cancelDateLabel;
	private SubscribeableComboBox subscribableComboBox;
	private SubscriptionHistoryPanel historyPanel;
	private EditorInfoPanel infoPanel;
	/**
	 * Kept so the price actions can report an edit themselves, since the selectors have no
	 * document that addEditListener could register on.
	 */
	private EditListener editListener;
    private JTabbedPane tabPane;
    private WJEditableComboBox sourceField;
	
	/** the constructor */
	public SubscriptionPanel()
	{
		_personComboBox = new PersonComboBox();
		_bankComboBox = new CustomerBankComboBox();
		_orderNoField = new WJTextField(12);
		_paymentTypeComboBox = new PaymentTypeComboBox();
		_externalDeliveryComboBox = new RelatedCustomerPersonsComboBox();
		_discountField = new WJPercentTextField();
		_alternativePriceField = new WJPriceTextField(6, false);
		_descriptionField = new WJTextArea(4, 35);
		// Each selector gets its own action, so the shared dialog logic writes back into the right
		// selector.
		_priceSelector = new WJSimpleSelector(new SelectPriceAction());
		_shippingPriceSelector = new WJSimpleSelector(new SelectShippingPriceAction());
        _quantityField = WJNumberFields.create(3);
		_startDateField = new WJDateField();
        _cancelledDateField = new WJDateField();
        qualifiedDateField = new WJDateField();
		inactiveCheckBox = new WJCheckBox("gesperrt");
		freeCheckBox = new WJCheckBox("kostenlos");
		cancelledCheckBox = new WJCheckBox("Gekündigt");
		finishedCheckBox = new WJCheckBox("Abgelaufen");
		miniCheckBox = new WJCheckBox("Mini-Abo");
        // Created without text; the explanatory label is placed after the count field in the
        // settings tab instead.
        hasDistinctDeliveryCheckBox = new WJCheckBox();
		startWithFullRunCheckBox = new WJCheckBox("Erst bei vollständigen Lauf berücksichtigen");
        recievedFirstDeliveryCheckBox = new WJCheckBox("Erstlieferung erhalten");
        recievedFirstInvoiceCheckBox = new WJCheckBox("Erstrechnung erhalten");
        miniPriceLabel = new JLabel("Mini-Artikel");
		_specialCodeCombo = new SpecialCodeComboBox();
		cancelDateLabel = new JLabel("Gekündigt am");
		deliverCountUntilFinishField = new WJTextField(3);
		deliverCountUntilInvoiceField = new WJTextField(3);
        distinctDeliveriesPerInvoiceField = new WJTextField(3);
		deliverCountUntilFinishLabel = new JLabel("Ausstehende Lieferungen");
		sourceField = new WJEditableComboBox();
        sourceDescriptionArea = new WJTextArea(3, 25);
    	_personalIdentifierField = new WJTextField(25);
    	subscribableComboBox = new SubscribeableComboBox();
    	miniPriceSelector = new WJSimpleSelector(new SelectMiniPriceAction());
    	
    	// setup history panel
    	historyPanel = new SubscriptionHistoryPanel();
    	
		// setup info bar
		infoPanel = new EditorInfoPanel();
		
		// setup tab bar
        tabPane = new JTabbedPane();
	
		// The info bar sits on top and the tabs fill the rest.
		_contentPanel = new JPanel();
		_contentPanel.setLayout(new BorderLayout());
		_contentPanel.add(infoPanel, BorderLayout.NORTH);
		_contentPanel.add(tabPane, BorderLayout.CENTER);
		_contentPanel.setOpaque(false);
		
		// Order matters: index 2 must stay the mini tab and index 3 the BPA tab, because the
		// subscribeable listener and isSaveableState address them by these indices.
		tabPane.addTab("Einstellungen", createConfigPanel());
		tabPane.addTab("Kündigung", createCancelPanel());
		tabPane.addTab("Mini-Abo", createMiniPanel());
		tabPane.addTab("BPA", createBPAPanel());
		tabPane.addTab("Historie", historyPanel.getView());
		tabPane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		
        // Reacts only to the newly selected item, so the paired DESELECTED event from a selection
        // change does nothing here.
        subscribableComboBox.addItemListener(new ItemListener() {

        	/** <BR>Reaction */
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					final SubscribeableModel subscribeable = subscribableComboBox.getSelectedModel();
					// tab 2 is the mini tab, tab 3 the BPA tab
					tabPane.setEnabledAt(2, subscribeable.isMiniEnabled());
                    // When the type does not use BPA, the BPA tab is disabled and its three fields
                    // are emptied, so interfaceToModel writes empty BPA data for such
                    // subscriptions.
                    tabPane.setEnabledAt(3, subscribeable.useBPA());
					if (!subscribeable.useBPA())
					{
						sourceField.setText(null);
                        sourceDescriptionArea.setText(null);
						_personalIdentifierField.setText(null);
					}
				}
			}
        });
        
        // Disabled at start to match the unticked checkbox; the listener below keeps both in step.
        distinctDeliveriesPerInvoiceField.setEnabled(false);
        hasDistinctDeliveryCheckBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e)
			{
				distinctDeliveriesPerInvoiceField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
				if (!distinctDeliveriesPerInvoiceField.isEnabled())
				{
					// Unticking also clears the number, so a stale per-invoice count cannot be
					// read back or used as a cancellation default in updateCancel.
					distinctDeliveriesPerInvoiceField.setText(null);
				}
			}
        	
        });
        
        // The source dropdown offers the entries of the subscription source cache as read here at
        // construction; the combo is editable, so free text is accepted as well.
        CollectionComboBoxModel<String> model = new CollectionComboBoxModel<String>();
        model.setData(ModelHelper.getSubscriptionSourceCache().getAll());
        
        sourceField.setEditable(true);
        sourceField.setModel(model);
        
	}
	
	/**
	 * The checks run in a fixed order, and the first failure stops with a caution dialog (or, for
	 * BPA, a tab switch and a beep) and returns false. Checking the subscribeable first matters,
	 * because the BPA check at the end dereferences it without a null test.
	 */
	public boolean isSaveableState()
	{
		if (subscribableComboBox.getSelectedModel() == null)
		{
			DialogFactory.showCautionDialog("Eingabefehler", "Bitte wählen Sie einen Abotyp.");
			subscribableComboBox.requestFocus();
			return false;
		}
		
		// No focus request here, because the selector itself is not a focusable field.
		if (_priceSelector.getSelectedObject() == null)
		{
			DialogFactory.showCautionDialog("Eingabefehler", "Bitte wählen Sie einen Artikel.");
			return false;
		}
		
		// The text is trimmed, so an order number of only spaces counts as missing.
		if (_orderNoField.getText() == null || "".equals(_orderNoField.getText().trim()))
		{
			DialogFactory.showCautionDialog("Eingabefehler", "Bitte geben Sie eine Auftragsnummer ein.");
			_orderNoField.requestFocus();
			return false;
		}
		
		if (_startDateField.getDate() == null)
		{
			DialogFactory.showCautionDialog("Eingabefehler", "Bitte geben Sie ein Startdatum ein.");
			_startDateField.requestFocus();
			return false;
		}
		
		// A mini article is required only while the mini checkbox is ticked; otherwise
		// interfaceToModel drops the mini price anyway.
		if ((miniCheckBox.isSelected()) && miniPriceSelector.getSelectedObject() == null)
		{
			DialogFactory.showCautionDialog("Eingabefehler", "Bitte wählen Sie einen ein Artikel für das Mini-Abo.");
			return false;
		}
		
		// Direct debit needs a bank account from the customer's bank combo; every other payment
		// type passes without one.
		if (_paymentTypeComboBox.getSelectedModel().equals(PaymentType.DIRECTDEBIT) && _bankComboBox.getSelectedModel() == null)
		{
			DialogFactory.showCautionDialog("Eingabefehler", "Bitte wählen Sie eine Bankverbindung.");
			return false;
		}
		
		// A cancelled subscription that is not yet finished must state its outstanding deliveries;
		// once finished, the count may be empty.
		if (cancelledCheckBox.isSelected() && !finishedCheckBox.isSelected())
		{
			if (deliverCountUntilFinishField.getIntegerValue() == null)
			{
				DialogFactory.showCautionDialog("Eingabefehler", "Bitte geben Sie die ausstehenden Lieferungen ein.");
				return false;
			}
		}

		// Non-null here, because the first check already returned when nothing was selected.
		final SubscribeableModel subscribeable = subscribableComboBox.getSelectedModel();
		if (subscribeable.useBPA() && StringUtils.isBlank(sourceField.getText()))
		{
            // Instead of a dialog, the user is taken to the BPA tab (index 3), where the missing
            // source is entered.
            tabPane.setSelectedIndex(3);
            Toolkit.getDefaultToolkit().beep();
			return false;
		}
		
		return true;
	}
	
	/** <br>Implementation */
	public JComponent getView()
	{
		return _contentPanel;
	}
	
	public void reset()
	{
		throw new NotImplementedException(getClass());
	}
	
	/** <br>Implementation */
	public void addEditListener(EditListener l)
	{
		// Text inputs report through their documents and combos or checkboxes through item events,
		// so any typed or selected change reaches the same listener. The price selectors are not
		// covered here; the actions use the stored listener instead.
		_discountField.getDocument().addDocumentListener(l);
		_orderNoField.getDocument().addDocumentListener(l);
		_descriptionField.getDocument().addDocumentListener(l);
		_startDateField.getDocument().addDocumentListener(l);
		_cancelledDateField.getDocument().addDocumentListener(l);
        _quantityField.getDocument().addDocumentListener(l);
        deliverCountUntilInvoiceField.getDocument().addDocumentListener(l);
        deliverCountUntilFinishField.getDocument().addDocumentListener(l);
        _alternativePriceField.getDocument().addDocumentListener(l);
		_specialCodeCombo.addItemListener(l);
		subscribableComboBox.addItemListener(l);
		_personComboBox.addItemListener(l);
        _bankComboBox.addItemListener(l);
		_paymentTypeComboBox.addItemListener(l);
		inactiveCheckBox.addItemListener(l);
		freeCheckBox.addItemListener(l);
		miniCheckBox.addItemListener(l);
		cancelledCheckBox.addItemListener(l);
		finishedCheckBox.addItemListener(l);
		startWithFullRunCheckBox.addItemListener(l);
        recievedFirstDeliveryCheckBox.addItemListener(l);
        recievedFirstInvoiceCheckBox.addItemListener(l);
        _externalDeliveryComboBox.addItemListener(l);
        hasDistinctDeliveryCheckBox.addItemListener(l);
		sourceField.addItemListener(l);
		sourceField.addDocumentListener(l);
        sourceDescriptionArea.getDocument().addDocumentListener(l);
		_personalIdentifierField.getDocument().addDocumentListener(l);
		qualifiedDateField.getDocument().addDocumentListener(l);
    	distinctDeliveriesPerInvoiceField.getDocument().addDocumentListener(l);
		// Stored for the price, shipping and mini actions, which call editPerformed after a
		// successful selection.
		editListener = l;
	}
	
	
	/** <br>Implementation */
	public void modelToInterface(SubscriptionModel m)
	{
		// The customer is stored for the price actions and must be known before the person and
		// bank combos are filled, because both are populated from it.
		infoPanel.setModel(m);
		_customer = m.getCustomer();
        _personComboBox.setCustomer(m.getCustomer());
        // The person list has to be built from the customer before the model's person can be
        // selected in it.
        _personComboBox.setSelectedItem(m.getPerson());
        _bankComboBox.setModel(m.getCustomer());
        _bankComboBox.setSelectedModel(m.getBank());
        _orderNoField.setText(m.getOrderNumber());
        _discountField.setValue(m.getDiscount());
        _paymentTypeComboBox.setSelectedItem(m.getPaymentType());
        _descriptionField.setText(m.getDescription());
        _startDateField.setDate(m.getStartDate());
        _cancelledDateField.setDate(m.getCancelledDate());
        _alternativePriceField.setValue(m.getAlternativePrice());
        // Inverted: a model that is not active shows as ticked "gesperrt".
        inactiveCheckBox.setSelected(!m.isActive());
        freeCheckBox.setSelected(m.isFree());
        miniCheckBox.setSelected(m.isMini());
        cancelledCheckBox.setSelected(m.isCancelled());
        // Ticking or unticking fires the finished listener from createCancelPanel, which sets
        // _finishedDate to now or null; the next line overwrites that with the stored date, so
        // this order must stay.
        finishedCheckBox.setSelected(m.isFinished());
        _finishedDate = m.getFinishedDate();
        updateFinished();
        _specialCodeCombo.setSelectedItem(m.getSpecialCode());
        _quantityField.setValue(m.getQuantity());
        _externalDeliveryComboBox.setCustomers(m.getCustomer().getRelatedCustomers());
        _externalDeliveryComboBox.setSelected(m.getExternalDeliveryCustomer(), m.getExternalDeliveryPerson());
        // These values are filled before updateCancel runs below, so its defaults only apply to
        // fields that are still empty, and an uncancelled model gets its outstanding count cleared
        // again there.
        deliverCountUntilFinishField.setText(String.valueOf(m.getDeliverCountUntilFinish()));
        deliverCountUntilInvoiceField.setText(String.valueOf(m.getDeliverCountUntilNextInvoice()));
        sourceField.setText(m.getSource());
        sourceDescriptionArea.setText(m.getSourceDescription());
        _personalIdentifierField.setText(m.getPersonalIdentifier());
        qualifiedDateField.setDate(m.getQualifiedDate());
        // Each selector is only touched when the model has that price; with null, the selector
        // keeps what it showed before.
        final PriceModel price = m.getPrice();
        if (price != null)
        {
			_priceSelector.setSelectedObject(price);
			_priceSelector.setText(price.getInfoString());
        }
		final PriceModel miniPrice = m.getMiniPrice();
        if (miniPrice != null)
        {
			miniPriceSelector.setSelectedObject(miniPrice);
			miniPriceSelector.setText(miniPrice.getInfoString());
        }
        final PriceModel shippingPrice = m.getShippingPrice();
        if (shippingPrice != null)
        {
            _shippingPriceSelector.setSelectedObject(shippingPrice);
            _shippingPriceSelector.setText(shippingPrice.getInfoString());
        }
        final SubscribeableModel subs = m.getSubscribeable();
        if (subs != null)
        {
            // Selecting the type after the BPA fields were filled lets the item listener, when the
            // selection changes, enable the tabs and clear those fields if the type does not use
            // BPA.
            subscribableComboBox.setSelectedItem(subs);
        }
        startWithFullRunCheckBox.setSelected(m.isStartWithFullRun());
        recievedFirstDeliveryCheckBox.setSelected(m.hasRecievedFirstDelivery());
        recievedFirstInvoiceCheckBox.setSelected(m.hasRecievedFirstInvoice());
        // Called directly because the cancel and mini listeners are attached only afterwards, so
        // loading the checkbox states above did not trigger them.
        updateCancel();
        updateMini();
        // Attached after the loaded states are set, so from here on only user toggles drive
        // updateCancel and updateMini.
        cancelledCheckBox.addItemListener(new CancelSelectListener());
        miniCheckBox.addItemListener(new MiniSelectListener());
        historyPanel.setModel(m);
        // Ticking the checkbox first fires its listener, which enables the count field before the
        // value is put in; with a null value the checkbox is left as it is.
        if (m.getDistinctDeliveriesPerInvoice() != null)
        {
            hasDistinctDeliveryCheckBox.setSelected(true);
            distinctDeliveriesPerInvoiceField.setValue(m.getDistinctDeliveriesPerInvoice());
        }
	}
	
	/** <br>Implementation */
	public void interfaceToModel(SubscriptionModel model)
	{
		// Copies every widget into the model without checking; callers are expected to consult
		// isSaveableState first.
		model.setPerson(_personComboBox.getSelectedModel());
		model.setBank(_bankComboBox.getSelectedModel());
		model.setOrderNumber(_orderNoField.getText());
		model.setDiscount(_discountField.getDoublePrimitiveValue());
		model.setDescription(_descriptionField.getText());
		model.setPrice((PriceModel) _priceSelector.getSelectedObject());
		model.setStartDate(_startDateField.getDate());
		model.setCancelledDate(_cancelledDateField.getDate());
		model.setPaymentType(_paymentTypeComboBox.getSelectedModel());
		// The alternative price is read as a Double, while the discount above uses a primitive
		// value.
		model.setAlternativePrice(_alternativePriceField.getDoubleValue());
		model.setActive(!inactiveCheckBox.isSelected());
		model.setFree(freeCheckBox.isSelected());
		model.setMini(miniCheckBox.isSelected());
		model.setCancelled(cancelledCheckBox.isSelected());
		model.setFinished(finishedCheckBox.isSelected());
		// Writes the date kept in _finishedDate, whether it came from the loaded model or from the
		// finished checkbox listener.
		model.setFinishedDate(_finishedDate);
		model.setExternalDeliveryCustomer(_externalDeliveryComboBox.getSelectedCustomer());
		model.setExternalDeliveryPerson(_externalDeliveryComboBox.getSelectedPerson());
		model.setSpecialCode(_specialCodeCombo.getSelectedCode());
		model.setStartWithFullRun(startWithFullRunCheckBox.isSelected());
		model.setRecievedFirstDelivery(recievedFirstDeliveryCheckBox.isSelected());
		model.setRecievedFirstInvoice(recievedFirstInvoiceCheckBox.isSelected());
        // With no shipping article selected, the model's existing shipping price is left untouched
        // rather than set to null.
        if (_shippingPriceSelector.getSelectedObject() != null)
        {
            model.setShippingPrice((PriceModel) _shippingPriceSelector.getSelectedObject());
        }
        model.setQuantity(_quantityField.getIntValue());
        // Unticking mini clears the model's mini price, so no mini article stays stored for a
        // regular subscription.
        if (miniCheckBox.isSelected())
        {
		    model.setMiniPrice((PriceModel) miniPriceSelector.getSelectedObject());
        }
        else
        {
		    model.setMiniPrice(null);
        }
		model.setDeliverCountUntilNextInvoice(deliverCountUntilInvoiceField.getIntValue());
		model.setDeliverCountUntilFinish(deliverCountUntilFinishField.getIntValue());
		final SubscribeableModel subs = subscribableComboBox.getSelectedModel();
		model.setSubscribeable(subs);
		model.setSource(sourceField.getText());
		model.setSourceDescription(sourceDescriptionArea.getText());
		model.setPersonalIdentifier(_personalIdentifierField.getText());
		model.setQualifiedDate(qualifiedDateField.getDate());
		// The per-invoice override is stored only while its checkbox is ticked; otherwise null
		// marks that no separate rhythm is used.
		if (hasDistinctDeliveryCheckBox.isSelected())
		{
			model.setDistinctDeliveriesPerInvoice(distinctDeliveriesPerInvoiceField.getIntegerValue());
		}
		else
		{
			model.setDistinctDeliveriesPerInvoice(null);
		}
	}
	
	/**
	 * Puts the finished date into the checkbox text, for example "Abgelaufen am " plus the
	 * formatted date, or plain "Abgelaufen" when there is no date.
	 */
	private void updateFinished()
	{
		if (_finishedDate == null)
		{
			finishedCheckBox.setText("Abgelaufen");
		}
		else
		{
			finishedCheckBox.setText("Abgelaufen am " + DateUtilities.format(_finishedDate));
		}
	}
	
	/**
	 * Enables the cancellation widgets, including the finished checkbox, only while cancelled is
	 * ticked. On enabling, an empty cancel date becomes today, and an empty outstanding count is
	 * filled from the first source that has a value: the deliveries-until-invoice field, then the
	 * ticked per-invoice override, then the selected type's deliveries per invoice. For example,
	 * with until-invoice empty and the override ticked at 4, the count becomes 4. Disabling clears
	 * both the date and the count.
	 */
	private void updateCancel()
	{
		boolean enable = cancelledCheckBox.isSelected();
		cancelDateLabel.setEnabled(enable);
		_cancelledDateField.setEnabled(enable);
		deliverCountUntilFinishLabel.setEnabled(enable);
		deliverCountUntilFinishField.setEnabled(enable);
		finishedCheckBox.setEnabled(enable);
		if (enable)
		{
			if (_cancelledDateField.getDate() == null)
			{
				_cancelledDateField.setToday();
			}
			
			// Read once up front; it is both the condition and the first-choice default below.
			Integer duni = deliverCountUntilInvoiceField.getIntegerValue();
			if (deliverCountUntilFinishField.getIntegerValue() == null)
			{
				if (duni == null)
				{
                    if (hasDistinctDeliveryCheckBox.isSelected()
                            && distinctDeliveriesPerInvoiceField.getIntegerValue() != null)
                    {
                        deliverCountUntilFinishField.setValue(distinctDeliveriesPerInvoiceField.getIntegerValue());
                    }
                    else
                    {
                        SubscribeableModel m = subscribableComboBox.getSelectedModel();
                        // With no type selected and no other source, the count stays empty, which
                        // isSaveableState rejects while the subscription is not finished.
                        if (m != null)
                        {
            				deliverCountUntilFinishField.setValue(m.getDeliveriesPerInvoice());
                        }
                    }
				}
				else
				{
					deliverCountUntilFinishField.setValue(duni);
				}
			}
		}
		else
		{
			_cancelledDateField.setDate(null);
			deliverCountUntilFinishField.setValue(null);
		}
	}
	
	/**
	 * The mini article and its label are usable only while the mini checkbox is ticked.
	 */
	private void updateMini()
	{
		boolean enable = miniCheckBox.isSelected();
		miniPriceSelector.setEnabled(enable);
		miniPriceLabel.setEnabled(enable);
	}
	
	private JPanel createMiniPanel()
	{
		// The columns are a right-aligned 180px label column, a 3dlu gap and a control column; row
		// 1 holds the checkbox, row 3 the label and selector, and row 4 a 10px strut as bottom
		// spacing.
		FormLayout layout = new FormLayout("right:180px, 3dlu, p",
										  "p, 3dlu, p, p");
		WJFormBuilder builder = new WJFormBuilder(layout);

		builder.add(miniCheckBox, 3, 1);
		builder.add(miniPriceLabel, 1, 3);
		builder.add(miniPriceSelector.getView(), 3, 3);
		builder.add(Box.createVerticalStrut(10), 1, 4);
		
		JPanel p = builder.getPanel();
		p.setOpaque(false);
		p.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		return p;
	}

    private JPanel createBPAPanel()
    {
        // Content sits in rows 1, 3, 5 and 7 with 3dlu gaps; column 3 is fixed at 320px so the
        // source combo and text area line up.
        FormLayout layout = new FormLayout("right:180px, 3dlu, 320px, p", "p, 3dlu, p, 3dlu, p, 3dlu, p");
        WJFormBuilder builder = new WJFormBuilder(layout);
        final JButton todayButton = new JButton("Heute");
        todayButton.setOpaque(false);
        todayButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Sets the current moment, time of day included, as the qualified date.
                qualifiedDateField.setDate(new java.util.Date());
            }
        });

        
        builder.addLabel("zuletzt qualifiziert am", 1, 1);
        builder.addWrapped(qualifiedDateField, todayButton, 3, 1);

        builder.addLabel("Quelle", 1, 3);
        builder.add(sourceField, 3, 3);

        builder.addLabelTopAlign("Quellen-Beschreibung", 1, 5);
        // The source description area is wrapped in a scroll pane and gets a top-aligned label
        // because it is several lines high.
        builder.addScrolled(sourceDescriptionArea, 3, 5);

        builder.addLabel("Personal-Identifier", 1, 7);
        builder.add(_personalIdentifierField, 3, 7);

        JPanel p = builder.getPanel();
        p.setOpaque(false);
        p.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        return p;
    }

	private JComponent createCancelPanel()
	{
		// Rows 1, 3, 5 and 7 hold the widgets, row 9 stays empty and row 10 carries a 10px strut.
		FormLayout layout = new FormLayout("right:180px, 3dlu, p",
										  "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, p");
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		// Registered once during construction: ticking stamps the current moment as the finished
		// date, unticking clears it, and the checkbox text is refreshed each time.
		finishedCheckBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					_finishedDate = new Date();
				}
				else
				{
					_finishedDate = null;
				}
				updateFinished();
			}
		});
		
		builder.add(cancelledCheckBox, 3, 1);
		builder.add(cancelDateLabel, 1, 3);
		// The cancel date gets a "Heute" button next to it through createDatePanel.
		builder.add(createDatePanel(_cancelledDateField), 3, 3);
		builder.add(deliverCountUntilFinishLabel, 1, 5);
		builder.addWrapped(deliverCountUntilFinishField, 3, 5);
		builder.add(finishedCheckBox, 3, 7);
		builder.add(Box.createVerticalStrut(10), 1, 10);
		
		JPanel p = builder.getPanel();
		p.setOpaque(false);
		p.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		return p;
	}

	private JComponent createConfigPanel()
	{
		// Content sits in the odd rows from 1 to 35, and the placements below use those row
		// numbers, so a new field needs rows added here and later indices shifted. From row 26 on,
		// the gaps shrink to 1dlu so the checkbox stack stays compact.
		FormLayout layout = new FormLayout(
			"right:180px, 3dlu, p",
			"p, 3dlu, p, 3dlu, p" +
            ", 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p" +
			", 3dlu, p, 3dlu, p" +
			", 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p" +
			", 1dlu, p, 1dlu, p" +
            ", 1dlu, p, 1dlu, p" +
            ", 1dlu, p, 1dlu, p" +
            ", 1dlu, p" +
            ", 6dlu, p" +
            ", 6dlu, p" +
			", 3dlu, p");

		WJFormBuilder builder = new WJFormBuilder(layout);
		// The button asks the selected type for a fresh order number and is styled as a standalone
		// toolbar button next to the field.
		JButton nextOrderNoButton = new JButton(new NextOrderNoAction());
		nextOrderNoButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		
		JPanel orderNoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		orderNoPanel.add(nextOrderNoButton);
		orderNoPanel.add(Box.createHorizontalStrut(4));
		orderNoPanel.add(_orderNoField);
		orderNoPanel.setOpaque(false);
		
		builder.addLabel("Abotyp", 1, 1);
		builder.addWrapped(subscribableComboBox, 3, 1);
		builder.addLabel("AuftragsNummer / Spezial-Code", 1, 3);
		// The order number panel and the special code combo share one wrapped cell in row 3.
		builder.addWrapped(orderNoPanel, _specialCodeCombo, 3, 3);
		builder.addLabel("Person", 1, 5);
        builder.addWrapped(_personComboBox, 3, 5);
        builder.addLabel("Zahlungsweg", 1, 7);
        builder.addWrapped(_paymentTypeComboBox, _bankComboBox, 3, 7);
        builder.addLabel("Anzahl / Artikel", 1, 9);
        builder.addWrapped(_quantityField, _priceSelector.getView(), 3, 9);
        builder.addLabel("alternativer Betrag", 1, 11);
        builder.addWrapped(_alternativePriceField, 3, 11);
        builder.addLabel("Porto & Verpackung", 1, 13);
        builder.addWrapped(_shippingPriceSelector.getView(), 3, 13);
        builder.addLabel("Start am", 1, 15);
        builder.add(createDatePanel(_startDateField), 3, 15);
        builder.addLabel("Rabatt", 1, 17);
        builder.addWrapped(_discountField, 3, 17);
        builder.addLabel("Lieferungen bis Rechnung", 1, 19);
        builder.addWrapped(deliverCountUntilInvoiceField, 3, 19);
        builder.addWrapped(inactiveCheckBox, 3, 21);
        builder.addWrapped(freeCheckBox, 3, 23);
        builder.addWrapped(startWithFullRunCheckBox, 3, 25);
        builder.addWrapped(recievedFirstDeliveryCheckBox, 3, 27);
        builder.addWrapped(recievedFirstInvoiceCheckBox, 3, 29);

        // Row for an own per-invoice rhythm: the checkbox, then the count field it enables, then a
        // trailing explanatory label.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        p.setOpaque(false);
        p.add(hasDistinctDeliveryCheckBox);
        p.add(Box.createHorizontalStrut(4));
        p.add(distinctDeliveriesPerInvoiceField);
        p.add(Box.createHorizontalStrut(4));
        p.add(new JLabel("Lieferungen je Rechnung"));
        builder.addLabel("eigener Rhythmus", 1, 31);
        builder.add(p, 3, 31);

        builder.addLabelTopAlign("Beschreibung", 1, 33);
        // The description area is wrapped in a scroll pane from the GUI factory so longer text
        // stays inside its four-row height.
        builder.add(GUI.getFactory().createScrollPane(_descriptionField), 3, 33);
        builder.addLabel("Liefern an", 1, 35);
        builder.add(_externalDeliveryComboBox, 3, 35);

        JPanel panel = builder.getPanel();
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        return panel;
	}
	
	
	/**
	 * Each call builds its own TodayAction bound to the given field, so the start and cancel date
	 * buttons each fill only their own field.
	 */
	private JComponent createDatePanel(WJDateField f)
	{
		// date field with a "today" button next to it
		JButton b=new JButton(new TodayAction(f));
		b.setOpaque(false);
		JPanel p=new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.setOpaque(false);
		p.add(f);
		p.add(Box.createHorizontalStrut(4));
		p.add(b);
		return p;
	}

	/**
	 * Runs on both ticking and unticking, because updateCancel handles enabling with defaults as
	 * well as disabling with clearing.
	 */
	private class CancelSelectListener implements ItemListener {

		/** <BR>Reaction */
		public void itemStateChanged(ItemEvent e)
		{
			updateCancel();
		}
	}

	/**
	 * Runs on both states, because updateMini derives everything from the checkbox's current
	 * selection.
	 */
	private class MiniSelectListener implements ItemListener {

		/** <BR>Reaction */
		public void itemStateChanged(ItemEvent e)
		{
			updateMini();
		}
	}
	
	/**
	 * Opens the price dialog and, when a type is selected, narrows it to the corporation of the
	 * type's getRessort() object and to the customer's currency and customer, which requires
	 * _customer to be set by modelToInterface. Only OK with a non-null price updates the selector
	 * and notifies editListener; cancelling leaves the previous article.
	 */
	private class SelectPriceAction extends AbstractAction
	{
		/** <br>the constructor */
		public SelectPriceAction()
		{
		    // configure the action
			putValue(SMALL_ICON, new Glyphicon("\ue028"));
		    putValue(SHORT_DESCRIPTION, "Artikel auswählen");
		}
		
		/** <br>Reaction */
		public void actionPerformed(ActionEvent e)
		{
            final PriceSelectionDialog dialog = new PriceSelectionDialog();
            final SubscribeableModel subscribeable = subscribableComboBox.getSelectedModel();
            if (subscribeable != null)
            {
                dialog.setCorporation(subscribeable.getRessort().getCorporation());
                dialog.setCurrency(_customer.getCurrency());
                dialog.setCustomer(_customer);
            }
            dialog.show();
			if (dialog.getOption() == PriceSelectionDialog.OK_OPTION)
			{
				final PriceModel price = dialog.getSelectedPrice();
				if (price != null)
				{
					_priceSelector.setSelectedObject(price);
					_priceSelector.setText(price.getInfoString());
					if (editListener != null)
					{
						editListener.editPerformed();
					}
				}
			}
		}
	}
	
	/**
	 * Works like SelectPriceAction but fills the shipping selector, whose value interfaceToModel
	 * writes only when one is selected.
	 */
	private class SelectShippingPriceAction extends AbstractAction
	{
		/** <br>the constructor */
		public SelectShippingPriceAction()
		{
		    // configure the action
			putValue(SMALL_ICON, new Glyphicon("\ue028"));
		    putValue(SHORT_DESCRIPTION, "Versandkosten-Artikel auswählen");
		}
		
		/** <br>Reaction */
		public void actionPerformed(ActionEvent e)
		{
			final PriceSelectionDialog dialog = new PriceSelectionDialog();
            final SubscribeableModel subscribeable = subscribableComboBox.getSelectedModel();
            if (subscribeable != null)
            {
                dialog.setCorporation(subscribeable.getRessort().getCorporation());
                dialog.setCurrency(_customer.getCurrency());
                dialog.setCustomer(_customer);
            }
            dialog.show();
			if (dialog.getOption() == PriceSelectionDialog.OK_OPTION)
			{
				final PriceModel price = dialog.getSelectedPrice();
				if (price != null)
				{
					_shippingPriceSelector.setSelectedObject(price);
					_shippingPriceSelector.setText(price.getInfoString());
					if (editListener != null)
					{
						editListener.editPerformed();
					}
				}
			}
		}
	}
	
	/**
	 * Works like SelectPriceAction but fills the mini selector, which isSaveableState requires
	 * while mini is ticked.
	 */
	private class SelectMiniPriceAction extends AbstractAction
	{
		/** <br>the constructor */
		public SelectMiniPriceAction()
		{
		    // configure the action
			putValue(SMALL_ICON, new Glyphicon("\ue028"));
		    putValue(SHORT_DESCRIPTION, "Artikel auswählen");
		}
		
		/** <br>Reaction */
		public void actionPerformed(ActionEvent e)
		{
			final PriceSelectionDialog dialog = new PriceSelectionDialog();
            final SubscribeableModel subscribeable = subscribableComboBox.getSelectedModel();
            if (subscribeable != null)
            {
                dialog.setCorporation(subscribeable.getRessort().getCorporation());
                dialog.setCurrency(_customer.getCurrency());
                dialog.setCustomer(_customer);
            }
            dialog.show();
			if (dialog.getOption() == PriceSelectionDialog.OK_OPTION)
			{
				final PriceModel price = dialog.getSelectedPrice();
				if (price != null)
				{
					miniPriceSelector.setSelectedObject(price);
					miniPriceSelector.setText(price.getInfoString());
					if (editListener != null)
					{
						editListener.editPerformed();
					}
				}
			}
		}
	}

	/**
	 * Asks the selected type's getRessort() object for its next order number and puts it into the
	 * order field; setting the text fires the field's document listeners, so a registered edit
	 * listener sees the change. Without a selected type nothing happens.
	 */
	private class NextOrderNoAction extends AbstractAction
	{
		/** <br>the constructor */
		public NextOrderNoAction()
		{
		    // configure the action
			putValue(SMALL_ICON, new Glyphicon("\ue188"));
		    putValue(SHORT_DESCRIPTION, "Neue Auftragsnummer anfordern");
		}
		
		/** <br>Reaction */
		public void actionPerformed(ActionEvent e)
		{
			final SubscribeableModel subs = subscribableComboBox.getSelectedModel();
			if (subs != null)
			{
				final String orderNo = subs.getRessort().getNextOrderNumber();
				_orderNoField.setText(orderNo);
			}
		}
	}
	
	private class TodayAction extends AbstractAction
	{
		/**
		 * The date field this button fills, fixed when createDatePanel builds the button.
		 */
		private WJDateField _field;
	    
		public TodayAction(WJDateField f)
		{
			super("Heute");
			_field=f;
		}
	
	    /** <BR>Reaction */
	    public void actionPerformed(ActionEvent e)
	    {
	        _field.setToday();
	    }
	}
		

	
}
