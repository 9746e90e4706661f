/*
 * Edits the general data of a business area: title, corporation, cost center, bank account, a
 * default flag, and six number sequences for orders, offers, confirmations, invoices, delivery
 * notes and credit notes. Each time a corporation is selected, every sequence combo is pointed to
 * that corporation. setCorporation stores a current corporation, and reset selects it again. The
 * form panel is built by getView, and values move to and from a RessortModel through
 * modelToInterface and interfaceToModel.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CorporationSubdivided;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.BankComboBox;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.editor.element.SequenceComboBox;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextField;

import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class RessortGeneralComponent implements
		AdministrationEditorView<RessortModel>, CorporationSubdivided {

	private WJTextField nameField;
	private CorporationComboBox corporationSelector;
	/**
	 * The corporation given through setCorporation; reset selects it again in the combo box.
	 */
	private CorporationModel currentCorporation;
	private JCheckBox defaultCheckBox;
	private WJTextField costCenterField;
	private SequenceComboBox orderSequenceCombo;
	private SequenceComboBox offerSequenceCombo;
	private SequenceComboBox confirmSequenceCombo;
	private SequenceComboBox invoiceSequenceCombo;
	private SequenceComboBox deliverSequenceCombo;
	private SequenceComboBox refundSequenceCombo;
	private BankComboBox bankComboBox;



	public RessortGeneralComponent() {
		nameField = new WJTextField(24);
		corporationSelector = new CorporationComboBox();
		defaultCheckBox = new WJCheckBox("Standard");
		costCenterField = new WJTextField(24);
		orderSequenceCombo = new SequenceComboBox();
		offerSequenceCombo = new SequenceComboBox();
		confirmSequenceCombo = new SequenceComboBox();
		invoiceSequenceCombo = new SequenceComboBox();
		deliverSequenceCombo = new SequenceComboBox();
		refundSequenceCombo = new SequenceComboBox();
		bankComboBox = new BankComboBox();

		// Sequences depend on the selected corporation
		corporationSelector.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A selection change fires a DESELECTED and a SELECTED event, and only the
				// SELECTED one is handled, so each change updates the sequence combos once.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					CorporationModel corporation = corporationSelector.getSelectedModel();
					orderSequenceCombo.setCorporation(corporation);
					offerSequenceCombo.setCorporation(corporation);
					confirmSequenceCombo.setCorporation(corporation);
					invoiceSequenceCombo.setCorporation(corporation);
					deliverSequenceCombo.setCorporation(corporation);
					refundSequenceCombo.setCorporation(corporation);
				}
			}
		});
	}

	/*------------------------------------------------------------------*\
	|*							Public Methods							*|
	\*------------------------------------------------------------------*/

	public void setEnabled(boolean enable) {
		nameField.setEnabled(enable);
		costCenterField.setEnabled(enable);
		corporationSelector.setEnabled(enable);
		defaultCheckBox.setEnabled(enable);
		bankComboBox.setEnabled(enable);
		orderSequenceCombo.setEnabled(enable);
		offerSequenceCombo.setEnabled(enable);
		confirmSequenceCombo.setEnabled(enable);
		invoiceSequenceCombo.setEnabled(enable);
		deliverSequenceCombo.setEnabled(enable);
		refundSequenceCombo.setEnabled(enable);
	}

	public void reset() {
		nameField.setText(null);
		costCenterField.setText(null);
		defaultCheckBox.setSelected(false);
		// Selecting index 0 needs the bank combo to hold at least one entry; JComboBox rejects
		// index 0 on an empty list.
		bankComboBox.setSelectedIndex(0);
		// Only the order combo's size is tested, and that decides whether all six sequence combos
		// get empty models.
		if (orderSequenceCombo.getModel().getSize() > 0) {
			orderSequenceCombo.setModel(new DefaultComboBoxModel());
			offerSequenceCombo.setModel(new DefaultComboBoxModel());
			confirmSequenceCombo.setModel(new DefaultComboBoxModel());
			invoiceSequenceCombo.setModel(new DefaultComboBoxModel());
			refundSequenceCombo.setModel(new DefaultComboBoxModel());
			deliverSequenceCombo.setModel(new DefaultComboBoxModel());
		}
		// The corporation is set again before the sequence combos refresh, so a selection event
		// from it can hand them the corporation first.
		corporationSelector.refresh();
		corporationSelector.setSelectedModel(currentCorporation);
		defaultCheckBox.setSelected(false);
		orderSequenceCombo.refresh();
		offerSequenceCombo.refresh();
		confirmSequenceCombo.refresh();
		invoiceSequenceCombo.refresh();
		deliverSequenceCombo.refresh();
		refundSequenceCombo.refresh();
	}

	/**
	 * The listener has to handle document events from the two text fields and item events from the
	 * checkbox and every combo box.
	 */
	public void addEditListener(EditListener listener) {
		nameField.getDocument().addDocumentListener(listener);
		costCenterField.getDocument().addDocumentListener(listener);
		corporationSelector.addItemListener(listener);
		defaultCheckBox.addItemListener(listener);
		bankComboBox.addItemListener(listener);
		orderSequenceCombo.addItemListener(listener);
		offerSequenceCombo.addItemListener(listener);
		confirmSequenceCombo.addItemListener(listener);
		invoiceSequenceCombo.addItemListener(listener);
		deliverSequenceCombo.addItemListener(listener);
		refundSequenceCombo.addItemListener(listener);
	}

	public boolean validateData() {
		return true;
	}

	public boolean isSaveableState() {
		// A name, a corporation and the required sequences must be provided
		if (StringUtils.isBlank(nameField.getText())) {
			Toolkit.getDefaultToolkit().beep();
			// set focus to component
			nameField.requestFocus();
			return false;
		}
		// This line is reached only with a non-blank name, so the name's caution marker is turned
		// off.
		nameField.setCautionVisible(false);
		// Five sequences are required, but not the offer sequence. For example, a ressort with
		// name, corporation and all sequences except offers passes, while one with no refund
		// sequence beeps and returns false.
		if (corporationSelector.getSelectedModel() == null ||
			orderSequenceCombo.getSelectedModel() == null ||
			refundSequenceCombo.getSelectedModel() == null ||
			confirmSequenceCombo.getSelectedModel() == null ||
			invoiceSequenceCombo.getSelectedModel() == null ||
			deliverSequenceCombo.getSelectedModel() == null) {
			Toolkit.getDefaultToolkit().beep();
			return false;
      }
		return true;
	}

	public void modelToInterface(RessortModel model) {
                System.out.println("Ressort " + model.getName()+ " => " + model.getID());
		nameField.setText(model.getName());
		// The corporation is selected before the sequences, so the item listener can point the
		// sequence combos at it before their selections are set.
		corporationSelector.setSelectedModel(model.getCorporation());
		defaultCheckBox.setSelected(model.isDefault());
		bankComboBox.setSelectedModel(model.getDefaultBank());
		orderSequenceCombo.setSelectedModel(model.getOrderSequence());
		offerSequenceCombo.setSelectedModel(model.getOfferSequence());
		confirmSequenceCombo.setSelectedModel(model.getConfirmSequence());
		invoiceSequenceCombo.setSelectedModel(model.getInvoiceSequence());
		deliverSequenceCombo.setSelectedModel(model.getDeliverSequence());
		refundSequenceCombo.setSelectedModel(model.getRefundSequence());
		// Simple field
		costCenterField.setText(model.getCostCenter());
	}

	public void interfaceToModel(RessortModel model) {
		model.setName(nameField.getText());
		model.setCorporation(corporationSelector.getSelectedModel());
		model.setIsDefault(defaultCheckBox.isSelected());
		model.setDefaultBank(bankComboBox.getSelectedModel());
		model.setOrderSequence(orderSequenceCombo.getSelectedModel());
		model.setOfferSequence(offerSequenceCombo.getSelectedModel());
		model.setConfirmSequence(confirmSequenceCombo.getSelectedModel());
		model.setInvoiceSequence(invoiceSequenceCombo.getSelectedModel());
		model.setDeliverSequence(deliverSequenceCombo.getSelectedModel());
		model.setRefundSequence(refundSequenceCombo.getSelectedModel());
		model.setCostCenter(costCenterField.getText());
	}

	public JComponent getView() {
		// Column 1 and row 1 have zero size. Labels sit right-aligned in 115px column 2, and
		// inputs sit in column 4 after a 3dlu gap. Content goes in the even rows 2 to 24, with
		// 3dlu gaps between them, a 7dlu gap at row 11 before the sequence heading, and a closing
		// 7dlu gap at row 25.
		FormLayout layout = new FormLayout(
			"0,right:115px, 3dlu, pref",
			"0,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,7dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,7dlu");

		// Every call builds a new form panel and adds the same field components to it again, so
		// the view should be built only once.
		WJFormBuilder builder = new WJFormBuilder(layout);

		// Set cell constraints and add components and labels
		builder.add(new JLabel("Titel"), 2, 2);
		// With only four columns in the layout, the numbers read as column then row: 2 is the
		// label column and 4 the input column.
		builder.add(nameField, 4, 2);
		
		builder.add(new JLabel("Unternehmen"), 2, 4);
		builder.add(corporationSelector, 4, 4);
		
		builder.add(new JLabel("Kostenstelle"), 2, 6);
		builder.add(costCenterField, 4, 6);
		
		builder.add(new JLabel("Bankverbindung"), 2, 8);
		builder.add(bankComboBox, 4, 8);
		// The default flag has no label of its own and sits under the bank combo in the input
		// column.
		builder.add(defaultCheckBox, 4, 10);
		
		// The heading for the number sequences goes in the input column, after the wider 7dlu gap.
		builder.add(new JLabel("Nummernkreise:"), 4, 12);
		
		builder.add(new JLabel("Aufträge"), 2, 14);
		builder.add(orderSequenceCombo, 4, 14);
		builder.add(new JLabel("Angebote"), 2, 16);
		builder.add(offerSequenceCombo, 4, 16);
		builder.add(new JLabel("Auftragsbestätigungen"), 2, 18);
		builder.add(confirmSequenceCombo, 4, 18);
		
		builder.add(new JLabel("Rechnungen"), 2, 20);
		builder.add(invoiceSequenceCombo, 4, 20);
		builder.add(new JLabel("Gutschriften"), 2, 22);
		builder.add(refundSequenceCombo, 4, 22);
		builder.add(new JLabel("Lieferscheine"), 2, 24);
		builder.add(deliverSequenceCombo, 4, 24);

		JPanel formPanel = builder.getPanel();
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		formPanel.setOpaque(false);

		return formPanel;
	}

	public CorporationModel getCorporation() {
		return currentCorporation;
	}

	public void setCorporation(CorporationModel corporation) {
		currentCorporation = corporation;
		// With null, the service's default corporation is shown but not stored, so getCorporation
		// still returns null and reset selects null again.
		if (currentCorporation == null) {
			corporationSelector
               .setSelectedItem(ModelHelper.getServices().getCorporationService()
                     .getDefaultCorporation());
		} else {
			corporationSelector.setSelectedItem(corporation);
		}
	}

}
