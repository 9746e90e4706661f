/*
 * Editor for product groups. Before a group is deleted, its links are removed from the addons that
 * reference it. If the delete fails, those links are put back. A successful delete is audited and
 * refreshes the product service, and save-and-create opens a fresh group.
 */
package de.garvirel.pleasure.editor.global;

import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AddonModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.ProductGroupPanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.util.List;

public class ProductGroupEditor extends AbstractEditor<ProductGroupModel> {

    public ProductGroupEditor(ProductGroupModel model) {
        super(model);
        initView(new ProductGroupPanel(), "Warengruppe");
    }

    protected boolean doDelete() {
        String message = "Sind Sie sicher, dass Sie diese Warengruppe löschen möchten?";
        if (DialogFactory.showDeleteConfirmDialog(message)) {
            // Product-group links are removed from addons before the group itself can be deleted;
            // if the delete then fails, the addons get them back.
            List<AddonModel> linked = ModelHelper.getServices().getAddonService().removeProductGroup(model);
            // On success, the group is audited and the product service refreshed, and the removed
            // addon links are not restored.
            if (model.delete()) {
                Audit.deleted(model);
                ModelHelper.getServices().getProductService().refresh();
                return true;
            }
            // This restore relies on removeProductGroup returning the addons it changed. Each
            // addon gets the group added back and is saved on its own, and those save results are
            // not checked.
            for (AddonModel addon : linked) {
                addon.getProductGroups().add(model);
                addon.save();
            }
        }
        return false;
    }

    protected boolean doSaveAndCreate() {
        if (doSave()) {
            new ProductGroupEditor(ModelHelper.getServices().getProductService().createProductGroup());
            return true;
        } else {
            return false;
        }
    }
}
