/*
 * Edits customer master data and writes a modification audit record after every successful save.
 */
package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.CustomerPanel;

/**
 * Edits the master data of an existing customer; customers are neither created nor deleted here.
 */
public class CustomerEditor extends AbstractEditor<CustomerModel> {

    public CustomerEditor(CustomerModel model) {
        super(model);
        // Hiding both buttons keeps doDelete and doSaveAndCreate from being offered, and both
        // return false.
        setDeleteVisible(false);
        setSaveAndCreateVisible(false);
        initView(new CustomerPanel(), "Kunde");
    }

    protected boolean doSave() {
        if (super.doSave()) {
            // There is no created branch here, unlike the other customer editors: every save is
            // logged as a modification.
            Audit.modified(model);
            return true;
        }
        return false;
    }

    protected boolean doDelete() {
        return false;
    }

    protected boolean doSaveAndCreate() {
        return false;
    }
}
