/*
 * Editor for prices. A confirmed and successful delete is recorded through Audit, and
 * save-and-create opens a new price for the same product.
 */
package de.garvirel.pleasure.editor.global;

import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.PricePanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

public class PriceEditor extends AbstractEditor<PriceModel> {

    public PriceEditor(PriceModel model) {
        super(model);
        initView(new PricePanel(), "Preis");
    }

    protected boolean doDelete() {
        String message = "Sind Sie sicher, dass Sie diesen Preis löschen möchten?";
        if (DialogFactory.showDeleteConfirmDialog(message)) {
            // The audit entry is written only when delete() succeeds. A failed delete or a
            // declined dialog falls through to false.
            if (model.delete()) {
                Audit.deleted(model);
                return true;
            }
        }
        return false;
    }

    protected boolean doSaveAndCreate() {
        if (doSave()) {
            // The new price is linked to the current price's product before its editor opens, so
            // the follow-up entry starts with the product already set.
            PriceModel price = ModelHelper.getServices().getProductService().createPrice();
            price.setProduct(getModel().getProduct());
            new PriceEditor(price);
            return true;
        } else {
            return false;
        }
    }
}
