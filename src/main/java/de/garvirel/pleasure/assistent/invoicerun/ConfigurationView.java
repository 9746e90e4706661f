/*
 * Builds the Swing settings panel for the invoice run and copies its current choices into a
 * ConfigurationModel. The constructor lays out labelled rows in a two-column FormLayout. It also
 * adds one pre-checked box per post-processor supplied by PostProcessorFactory. configure reads
 * the widgets' state into a model, and getView returns the panel that the caller embeds in a tab.
 */
package de.garvirel.pleasure.assistent.invoicerun;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.logic.order.postprocess.PostProcessorFactory;
import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.editor.element.PostProcessorCheckBox;
import de.garvirel.pleasure.editor.element.ProcedureFooterComboBox;
import de.garvirel.pleasure.editor.element.ProcedureStateComboBox;
import de.garvirel.pleasure.editor.element.ProcedureStyleComboBox;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ConfigurationView {
	/**
	 * This order is the order shown in the payment combo box. The entries are ConfigurationModel's
	 * constants, so a selected item compares equal to them.
	 */
	private static final String[] paymentOptions = new String[] { ConfigurationModel.PAYMENT_AS_GIVEN, ConfigurationModel.PAYMENT_AS_DEFAULT, ConfigurationModel.PAYMENT_CUSTOM };
	
	private ProcedureStateComboBox stateCombo = new ProcedureStateComboBox();
	private ProcedureFooterComboBox footerComboBox = new ProcedureFooterComboBox();
	private ProcedureStyleComboBox additionalFormComboBox = new ProcedureStyleComboBox();
	private UserOptionsComboBox userComboBox = new UserOptionsComboBox();
	private Collection<PostProcessorCheckBox> postProcessorCheckBoxes = new HashSet<PostProcessorCheckBox>();
	private WJComboBox paymentTargetChoice = new WJComboBox(paymentOptions);
	private WJFormattedTextField customPaymentDays = WJNumberFields.create(2);
	private WJDateField dateField = new WJDateField();
	private JPanel content;
	
	@SuppressWarnings("unchecked")
	public ConfigurationView() {
		stateCombo.setSelectedItem(ProcedureState.INVOICE);
		dateField.setToday();
		
		// Column 1 holds the right-aligned labels, column 2 is a gap and column 3 holds the
		// fields. Odd rows 1 to 13 carry the seven form rows, and the even rows are 3dlu spacers,
		// matching the row indexes passed to addLabel and addWrapped below.
		FormLayout layout = new FormLayout(
				"right:p, 3dlu, p",        // columns
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		paymentTargetChoice.setSelectedItem(ConfigurationModel.PAYMENT_AS_GIVEN);
		// Only SELECTED events matter. Choosing any option other than the custom one clears and
		// disables the days field, so an old number is not left visible or editable.
		paymentTargetChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					if(paymentTargetChoice.getSelectedItem().equals(ConfigurationModel.PAYMENT_CUSTOM)) {
						customPaymentDays.setEnabled(true);
					} else {
						customPaymentDays.setText(null);
						customPaymentDays.setEnabled(false);
					}
				}
			}
			
		});
		// Disabled by hand because the initial selection was set before the listener was attached,
		// so the listener never ran for it.
		customPaymentDays.setEnabled(false);
		
		builder.addLabel("Ziel", 1, 1);
		builder.addWrapped(stateCombo, 3, 1);
		builder.addLabel("Datum", 1, 3);
		builder.addWrapped(dateField, 3, 3);
		builder.addLabel("Zahlungsziel", 1, 5);
		// The payment combo box and the days field share the field cell of the payment row.
		builder.addWrapped(paymentTargetChoice, customPaymentDays, 3, 5);
		builder.addLabel("Benutzer", 1, 7);
		builder.addWrapped(userComboBox, 3, 7);
		builder.addLabel("Fußtext", 1, 9);
		builder.addWrapped(footerComboBox, 3, 9);
		builder.addLabel("zusätzliches Formular", 1, 11);
		builder.addWrapped(additionalFormComboBox, 3, 11);
		
		JPanel p = new JPanel(new VFlowLayout(FlowLayout.LEFT));
		p.setOpaque(false);
		for(ProcedurePostProcessor prc : PostProcessorFactory.getProcessorsList()) {
			PostProcessorCheckBox chk = new PostProcessorCheckBox(prc);
			// Every post-processor starts checked, so by default all of them are added to the
			// configuration.
			chk.setSelected(true);
			p.add(chk);
			postProcessorCheckBoxes.add(chk);
		}
		builder.addLabel("Nachbearbeiten mit", 1, 13);
		builder.add(p, 3, 13);
		
		
		content = builder.getPanel();
		content.setOpaque(false);
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	/**
	 * Copies the widget state into config by only setting fields and adding entries. The user
	 * override and the custom days are written only when chosen, and unchecked processors are not
	 * removed. Passing a model that already holds values therefore keeps those earlier values.
	 */
	public void configure(ConfigurationModel config) {
		config.setDate(dateField.getDate());
		config.setDestinationState(stateCombo.getSelectedModel());
		config.setAdditionalStyle(additionalFormComboBox.getSelectedModel());
		config.setFooter(footerComboBox.getSelectedModel());
		if(userComboBox.isOverrideUserOption()) {
			config.setOverrideUser(userComboBox.getSelectedUser());
		}
		
		for(PostProcessorCheckBox cb : postProcessorCheckBoxes) {
			if(cb.isSelected()) {
				config.addPostProcessor(cb.getProcessor());
			}
		}
		
		config.setPaymentOption((String) paymentTargetChoice.getSelectedItem());
		if(paymentTargetChoice.getSelectedItem().equals(ConfigurationModel.PAYMENT_CUSTOM)) {
			config.setCustomPaymentDays(customPaymentDays.getIntegerValue());
		}
	}
	
	public JComponent getView() {
		return content;
	}
}
