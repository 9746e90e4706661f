/*
 * Editor for an accounting entry, built on AbstractEditor. The panel is filled from the model at
 * construction, and saving writes the panel back and persists the receipt before the entry itself.
 * Save-and-create and delete both report false.
 */
package de.garvirel.pleasure.editor.global;

import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.AccEntryPanel;

public class AccountingEntryEditor extends AbstractEditor<AccEntryModel> {

    public AccountingEntryEditor(AccEntryModel model) {
        super(model);
        AccEntryPanel panel = new AccEntryPanel();
        panel.modelToInterface(model);
        initView(panel, "Buchung");
    }

    protected boolean doSave() {
        view.interfaceToModel(model);

        // The receipt is saved first, and if that fails the entry is not saved. If the receipt
        // saves but the entry does not, the receipt stays saved.
        if (!model.getReceipt().save()) {
            return false;
        }

        if (!model.save()) {
            return false;
        }

        return true;
    }

    protected boolean doSaveAndCreate() {
        return false;
    }

    protected boolean doDelete() {
        return false;
    }
}
