/*
 * Editor for inventory counts. Save-and-create opens a new count for the same product, and delete
 * asks for confirmation.
 */
package de.garvirel.pleasure.editor.global;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.InventoryModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.InventoryPanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

public class InventoryEditor extends AbstractEditor<InventoryModel> {

    public InventoryEditor(InventoryModel model) {
        super(model);
        initView(new InventoryPanel(), "Inventur");
    }

    protected boolean doSaveAndCreate() {
        if (doSave()) {
            // The new inventory model is created for the product of the one just saved, so several
            // counts of one product can be entered in a row.
            new InventoryEditor(ModelHelper.getServices().getInventoryService().createInventoryModel(model.getProduct()));
            return true;
        } else {
            return false;
        }
    }

    protected boolean doDelete() {
        if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie diese Inventur löschen möchten?")) {
            // The result of delete() is passed back directly, and declining the dialog also
            // returns false.
            return model.delete();
        } else {
            return false;
        }
    }
}
