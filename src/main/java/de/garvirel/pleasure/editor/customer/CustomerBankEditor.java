/*
 * Edits one bank connection of a customer. Delete asks through the delete helper, and
 * save-and-create opens a new bank editor for the same customer.
 */
package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.CustomerBankPanel;

public class CustomerBankEditor extends AbstractEditor<CustomerBankModel> {

    public CustomerBankEditor(CustomerBankModel model) {
        super(model);
        initView(new CustomerBankPanel(), "Bankverbindung");
    }

    protected boolean doDelete() {
        return DeleteHelper.confirmedDelete(model);
    }

    protected boolean doSaveAndCreate() {
        // A failed save returns false and opens no follow-up editor.
        if (doSave()) {
            new CustomerBankEditor(model.getCustomer().createBank());
            return true;
        }
        return false;
    }
}
