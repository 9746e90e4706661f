/*
 * Edits one address of a customer, titled with the panel's own title. Delete asks through the
 * shared delete helper, and save-and-create saves first and then opens an editor for a new address
 * of the same customer.
 */
package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.AddressPanel;

public class AddressEditor extends AbstractEditor<AddressModel> {

    public AddressEditor(AddressModel model) {
        super(model);
        AddressPanel panel = new AddressPanel();
        initView(panel, panel.getTitle());
    }

    protected boolean doDelete() {
        return DeleteHelper.confirmedDelete(model);
    }

    protected boolean doSaveAndCreate() {
        if (doSave()) {
            // Die neue Adresse gehört zum selben Kunden.
            new AddressEditor(model.getCustomer().createAddress());
            return true;
        }
        // A failed save returns false and opens no new editor.
        return false;
    }
}
