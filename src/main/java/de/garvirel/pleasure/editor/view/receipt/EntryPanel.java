/*
 * Builds a form for one accounting entry and shows the VAT amount derived from it in a label. The
 * fields cover account, amount, VAT rate, net flag, invoice number and text. modelToInterface
 * copies an AccEntryModel into the widgets, and setAccountNumber fills the account and its VAT
 * rate from an AccountModel. Document changes on the amount field and item changes on the VAT
 * combo box or net checkbox call updateTax, which recomputes the label from the current widget
 * state. Nothing in this class writes values back to a model.
 */
package de.garvirel.pleasure.editor.view.receipt;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.editor.element.MwstComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.DocumentChangeAdapter;
import de.garvirel.ui.swing.LinedScrollPane;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class EntryPanel {

	private JPanel panel;
	/**
	 * The "#####" pattern shows the account number as a whole number without grouping separators.
	 */
	private WJFormattedTextField accountField = new WJFormattedTextField(new DecimalFormat("#####"));
	private JTextArea descriptionField = new JTextArea(3, 24);
	private JCheckBox nettoCheckbox = new WJCheckBox("Netto");
	private JTextField invoiceNoField = new JTextField(15);
	private MwstComboBox mwstComboBox = new MwstComboBox();
	private JLabel taxLabel = new JLabel();
	private WJFormattedTextField amountField = WJNumberFields.createDecimal();

	public EntryPanel() {

		// Every input starts disabled and nothing in this class enables it, so the form only
		// displays values.
		accountField.setEnabled(false);
		descriptionField.setEnabled(false);
		nettoCheckbox.setEnabled(false);
		invoiceNoField.setEnabled(false);
		mwstComboBox.setEnabled(false);
		amountField.setEnabled(false);
		
		amountField.getDocument().addDocumentListener(
				new DocumentChangeAdapter() {

					@Override
					public void changedUpdate(DocumentEvent e) {
						updateTax();
					}
				});
		
		// One listener serves both the net checkbox and the VAT combo box, since either change
		// alters how the tax is derived from the amount.
		ItemListener l = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateTax();
			}
		};
		nettoCheckbox.addItemListener(l);
		mwstComboBox.addItemListener(l);
		
		JButton deleteButton = new JButton();
		deleteButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		deleteButton.setOpaque(false);
		deleteButton.setAction(new DeleteAction());

		// Eleven columns where odd ones hold labels or fields and even ones are gaps; rows 1, 3
		// and 5 hold content, rows 2 and 4 are 3dlu gaps.
		FormLayout layout = new FormLayout("right:60px, 3dlu, 150px, 9dlu, "
				+ "right:60px, 3dlu, p, 3dlu, "
				+ "p, 1dlu, p", "p, 3dlu, p, 3dlu, p");

		WJFormBuilder builder = new WJFormBuilder(layout);

		builder.addLabel("Konto", 1, 1);
		builder.add(accountField, 3, 1);

		builder.addLabel("Betrag", 5, 1);
		builder.add(amountField, 7, 1);
		builder.add(mwstComboBox.getView(), 9, 1);
		builder.add(nettoCheckbox, 11, 1);

		builder.addLabel("Rechnung", 1, 3);
		builder.add(invoiceNoField, 3, 3);

		builder.addLabel("Steuerbetrag", 7, 3);
		builder.add(taxLabel, 9, 3);

		builder.addLabelTopAlign("Text", 1, 5);
		builder.add(new LinedScrollPane(descriptionField), 3, 5, 5, 1);

		panel = builder.getPanel();
		panel.setOpaque(false);
	}

	/**
	 * Besides the number, the account's VAT rate becomes the selected rate, so a tax computed
	 * afterwards uses that rate.
	 */
	public void setAccountNumber(AccountModel account) {
		accountField.setValue(account.getNumber());
		mwstComboBox.setSelectedItem(account.getMwst());
	}

	public void modelToInterface(AccEntryModel model) {
		accountField.setValue(model.getAccount());
		amountField.setValue(model.getAmount());
		invoiceNoField.setText(model.getInvoiceNumber());
		// The corporation is handed to the combo box before the entry's rate is selected, so the
		// selection is made once the box knows its corporation.
		mwstComboBox.setCorporation(model.getReceipt().getRessort().getCorporation());
		mwstComboBox.setSelectedItem(model.getMwst());
		descriptionField.setText(model.getDescription());
		// The checkbox is always set, so a loaded amount is treated as a net value when the tax is
		// computed.
		nettoCheckbox.setSelected(true);
		// Called explicitly because setSelected(true) raises no item event when the box is already
		// checked, so the label could otherwise keep the previous entry's tax.
		updateTax();
	}

	public JComponent getView() {
		return panel;
	}

	/**
	 * Without a selected rate the label is cleared; otherwise the rate computes the tax from the
	 * amount as net when the checkbox is set and as gross when not, and the default number format
	 * renders it.
	 */
	private void updateTax() {
		MwstModel mwst = mwstComboBox.getSelectedItem();
		
		if (mwst == null) {
			taxLabel.setText(null);
		} else {
			double mwstValue;
			if (nettoCheckbox.isSelected()) {
				mwstValue = mwst.calculateFromNetto(amountField.getDoubleValue());
			} else {
				mwstValue = mwst.calculateFromBrutto(amountField.getDoubleValue());
			}
			taxLabel.setText(GUI.getDefaultNumberformat().format(mwstValue));
		}
	}

	/**
	 * Supplies the trash icon for the delete button created in the constructor.
	 */
	private class DeleteAction extends AbstractAction {
		public DeleteAction() {			
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/trash.png"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
		}
	}
}
