/*
 * Edits one inventory entry: a date, a batch that is picked or typed in an editable combo box, and
 * a decimal quantity taken from stock. modelToInterface loads the batches that the inventory
 * service knows for the entry's product, then selects the entry's own batch. interfaceToModel
 * reads the batch back as the combo box's text. Saving is allowed only once a date is set.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.InventoryModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InventoryPanel implements AdministrationEditorView<InventoryModel> {

	/**
	 * Decimal field with grouping and up to two fraction digits; for example, 1234.5 is shown as
	 * 1,234.5, with the separators of the current locale.
	 */
	private WJFormattedTextField quantityField = WJNumberFields.createDecimal("###,##0.##"); 
	private JPanel panel = new JPanel(new GridBagLayout());
	private WJDateField dateField = new WJDateField();
	private CollectionComboBoxModel<String> batchComboBoxModel = new CollectionComboBoxModel<String>();
	private WJEditableComboBox batchComboBox = new WJEditableComboBox(batchComboBoxModel); 

	public InventoryPanel() {
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.setOpaque(false);
		make();
	}
	
	@Override
	public void setEnabled(boolean b) {
		quantityField.setEnabled(b); 
		dateField.setEnabled(b); 
		batchComboBox.setEnabled(b);
	}
	
	@Override
	public boolean isSaveableState() {
		if (dateField.getDate() == null) {
			return false;
		}
		return true;  
	}
	
	@Override
	public JComponent getView() {
		return panel;
	}

	@Override
	public void reset() {
		// Prepares a blank entry: today's date, zero quantity, and null passed as the batch list.
		dateField.setDate(new Date()); 
		quantityField.setValue(0); 
		batchComboBoxModel.setData(null); 
	}
	
	@Override
	public void addEditListener(EditListener l) {
		dateField.getDocument().addDocumentListener(l); 
		quantityField.getDocument().addDocumentListener(l);
		batchComboBox.addItemListener(l);
	}
	
	@Override
	public void modelToInterface(InventoryModel m) {
		dateField.setDate(m.getDate());
		quantityField.setValue(m.getQuantity()); 
		// The batch choices depend on the product, so they are loaded before the entry's batch is
		// selected.
		batchComboBoxModel.setData(ModelHelper.getServices().getInventoryService().getBatches(m.getProduct()));
		batchComboBox.setSelectedItem(m.getBatch());
	}
	
	@Override
	public void interfaceToModel(InventoryModel model) {
		model.setDate(dateField.getDate());
		model.setQuantity(quantityField.getDoublePrimitiveValue());
		// Reads the text rather than the selected item, so a batch typed into the editor is saved
		// even when it is not in the list.
		model.setBatch(batchComboBox.getText());
	}
	
	private void make() {
		GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
		GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();

		panel.add(new JLabel("Datum"), labelconst);
		panel.add(dateField, fieldconst);

		panel.add(new JLabel("Charge"), labelconst);
		panel.add(batchComboBox, fieldconst);

		panel.add(new JLabel("Stück ab Lager"), labelconst);
		panel.add(quantityField, fieldconst); 
	}
	
}
