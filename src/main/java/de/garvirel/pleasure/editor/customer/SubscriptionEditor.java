/*
 * Edits a subscription and records each successful save in its history, as a create on the first
 * save and an edit on later ones. Delete needs confirmation, and an audit record follows only if
 * the model delete itself succeeds.
 */
package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.SubscriptionPanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

/**
 * Subscription editor; every save is written to the subscription's history. New subscriptions
 * come from the subscription list, which checks the customer's order block.
 */
public class SubscriptionEditor extends AbstractEditor<SubscriptionModel> {

    public SubscriptionEditor(SubscriptionModel model) {
        super(model);
        setSaveAndCreateVisible(false);
        initView(new SubscriptionPanel(), "Abonnement");
    }

    protected boolean doSave() {
        if (super.doSave()) {
            // Read after the save has succeeded, so it must reflect the state before this save for
            // the create entry to ever be logged.
            if (modelWasUnsaved()) {
                model.logCreateActionInHistory();
            } else {
                model.logEditActionInHistory();
            }
            return true;
        }
        return false;
    }

    protected boolean doDelete() {
        if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie dieses Abonnement löschen möchten?")) {
            // If the dialog is declined or the delete fails, no audit record is written and false
            // is returned.
            if (model.delete()) {
                Audit.deleted(model);
                return true;
            }
        }
        return false;
    }

    protected boolean doSaveAndCreate() {
        return false;
    }
}
