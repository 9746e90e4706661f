/*
 * Editor for text modules that keeps the shared text module service in step with saves and
 * deletes. A module is added to the service after its first successful save and removed from it
 * before deletion. Save-and-create opens an editor on a module created by the same service.
 */
package de.garvirel.pleasure.editor.global;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.backend.service.TextModuleService;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.TextModulePanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

public class TextModuleEditor extends AbstractEditor<TextModuleModel> {

    /**
     * The service is looked up once, when the class is initialized, and shared by every editor
     * instance.
     */
    private final static TextModuleService SERVICE = ModelHelper.getServices().getTextModuleService();

    public TextModuleEditor(TextModuleModel model) {
        super(model);

        initView(new TextModulePanel(), "Textbaustein");
    }

    protected boolean doSave() {
        // Whether the model is new is read before super.doSave() runs, so the add decision
        // reflects the state from before this save.
        boolean addAfterSave = model.isNew();
        if (super.doSave()) {
            if (addAfterSave) {
                // Only modules that were new before this save are added, so later saves of an
                // existing module do not add it again.
                SERVICE.add(model);
            }
            return true;
        } else {
            return false;
        }
    }

    protected boolean doSaveAndCreate() {
        if (doSave()) {
            new TextModuleEditor(SERVICE.create());
            return true;
        } else {
            return false;
        }
    }

    protected boolean doDelete() {
        if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher dass Sie den Textbaustein <b>" + model.getName() + "</b> löschen möchten?")) {
            // The module is removed from the service before delete() runs, and that removal
            // happens whether or not the delete then succeeds.
            SERVICE.remove(model);
            return model.delete();
        } else {
            return true;
        }
    }
}
