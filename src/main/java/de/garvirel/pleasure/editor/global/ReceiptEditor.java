/*
 * Editor for receipts with save-and-create switched off. After a successful delete, the receipt's
 * accounts are reported as changed through the shared AccountingEventMediator.
 */
package de.garvirel.pleasure.editor.global;

import de.garvirel.pleasure.accounting.AccountingEventMediator;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.receipt.ReceiptPanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

public class ReceiptEditor extends AbstractEditor<ReceiptModel> {

    public ReceiptEditor(ReceiptModel model) {
        super(model);
        initView(new ReceiptPanel(), "Buchung bearbeiten");
        allowSaveAndCreate(false);
    }

    protected boolean doSaveAndCreate() {
        return true;
    }

    protected boolean doDelete() {
        StringBuffer sb = new StringBuffer();
        sb.append("Sind Sie sicher, dass Sie den Beleg ");
        // The message names the receipt by group name and ID, for example group "G" with ID 3
        // gives "...den Beleg G 3 löschen möchten?".
        sb.append(model.getGroupName());
        sb.append(" ");
        sb.append(model.getID());
        sb.append(" löschen möchten?");

        if (DialogFactory.showDeleteConfirmDialog(sb.toString())) {
            boolean deleted = model.delete();
            // Accounts are reported as changed only after delete() succeeds, and the mediator is
            // given the list from the deleted model.
            if (deleted) {
                AccountingEventMediator.sharedInstance().fireModelChanged(model.getAccounts());
            }
            return deleted;
        } else {
            // Declining the confirmation returns true, while a failed delete returns false.
            return true;
        }
    }
}
