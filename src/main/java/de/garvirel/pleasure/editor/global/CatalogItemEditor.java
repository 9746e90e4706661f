/*
 * Static helpers that create or edit catalog items through an EditorDialog. Each helper reads the
 * chosen option right after setVisible(true) returns. After a save, the shared CatalogTreeModel is
 * refreshed so the tree shows the change. The title "Rubrik" is shared by both dialogs.
 */
package de.garvirel.pleasure.editor.global;

import de.garvirel.pleasure.backend.logic.CatalogItemDeleteHelper;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.editor.EditorDialog;
import de.garvirel.pleasure.editor.view.CatalogItemPanel;

import java.awt.Frame;

public class CatalogItemEditor {

    private static String title = "Rubrik";

    /**
     * @return gibt das neue Model zurück, falls eine einzufügen wurde, sonst null
     */
    public static CatalogItemModel create(Frame frame, CatalogItemModel parent) {
        CatalogItemModel model = null;
        CatalogItemPanel panel = new CatalogItemPanel();
        // A null parent leaves the panel's parent selection at its default.
        if (parent != null) {
            panel.setParentItem(parent);
        }
        EditorDialog dlg = new EditorDialog(frame, title, panel);
        dlg.setDeleteOptionEnabled(false);
        dlg.setVisible(true);
        // The model is created only after the user picks save, so a cancelled dialog returns null
        // and creates nothing. The result of save() is not checked before the refresh.
        if (dlg.isSaveOption()) {
            model = CatalogTreeModel.sharedInstance().create();
            panel.interfaceToModel(model);
            model.save();

            CatalogTreeModel.sharedInstance().refresh();
        }
        return model;
    }

    public static void edit(Frame frame, CatalogItemModel model) {
        CatalogItemPanel panel = new CatalogItemPanel();
        panel.modelToInterface(model);
        EditorDialog dlg = new EditorDialog(frame, title, panel);
        dlg.setDeleteOptionEnabled(true);
        dlg.setVisible(true);
        if (dlg.isSaveOption()) {
            panel.interfaceToModel(model);
            model.save();

            CatalogTreeModel.sharedInstance().refresh();
        } else if (dlg.isDeleteOption()) {
            new CatalogItemDeleteHelper(model);
        }
    }
}
