/*
 * Puts the receipt editor together, with the metadata header at the top and the entry list from
 * EntryListController filling the rest. modelToInterface loads the accounts of the receipt's
 * corporation through the service layer into the account table model. It then passes the receipt's
 * entries to the controller and the receipt to the header. Only the header writes back and reports
 * edits, and isSaveableState returns true for every state.
 */
package de.garvirel.pleasure.editor.view.receipt;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ReceiptPanel implements
		EditorView<ReceiptModel> {

	private JPanel panel;
	private MetadataPanel receiptPanel;
	private AccountTableModel tableModel;
	private EntryListController entriesController;

	public ReceiptPanel() {
		panel = new JPanel();

		receiptPanel = new MetadataPanel();
		tableModel = new AccountTableModel();
		entriesController = new EntryListController();

		panel.setLayout(new BorderLayout());
		panel.add(receiptPanel.getView(), BorderLayout.NORTH);
		panel.add(entriesController.getView(), BorderLayout.CENTER);
	}

	@Override
	public void modelToInterface(ReceiptModel model) {

		// The account query runs on every load, since each receipt may belong to a different
		// corporation.
		tableModel.setData(ModelHelper.getServices().getAccountService().getByCorporation(model.getRessort().getCorporation()));

		entriesController.modelToInterface(model.getEntries());
		receiptPanel.modelToInterface(model);
	}

	@Override
	public void interfaceToModel(ReceiptModel model) {
		receiptPanel.interfaceToModel(model);
	}

	@Override
	public void reset() {
	}

	@Override
	public void addEditListener(EditListener l) {
		receiptPanel.addEditListener(l);
	}

	@Override
	public boolean isSaveableState() {
		return true;
	}

	@Override
	public JComponent getView() {
		return panel;
	}
}
