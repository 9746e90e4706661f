/*
 * Editor for products. A confirmed, successful delete is audited and followed by a refresh of the
 * product service, and save-and-create opens an editor on a newly created product.
 */
package de.garvirel.pleasure.editor.global;

import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.ProductPanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

public class ProductEditor extends AbstractEditor<ProductModel> {

    private ProductPanel panel;

    public ProductEditor(ProductModel model) {
        super(model);
        panel = new ProductPanel();
        initView(panel, "Produkt");
    }

    protected boolean doDelete() {
        String message = "Sind Sie sicher, dass Sie dieses Produkt löschen möchten?";
        if (DialogFactory.showDeleteConfirmDialog(message)) {
            // The audit entry is written before the refresh, and both happen only when delete()
            // returns true.
            if (model.delete()) {
                Audit.deleted(model);
                ModelHelper.getServices().getProductService().refresh();
                return true;
            }
        }
        return false;
    }

    protected boolean doSaveAndCreate() {
        if (doSave()) {
            // The new product comes from the product service and is opened only after doSave()
            // succeeded.
            new ProductEditor(ModelHelper.getServices().getProductService().createProduct());
            return true;
        } else {
            return false;
        }
    }
}
