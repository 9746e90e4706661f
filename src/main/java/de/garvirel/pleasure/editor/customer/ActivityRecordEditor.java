/*
 * Editor for one activity record. Delete asks for confirmation first, and save-and-create opens a
 * fresh editor for the next record of the same project.
 */
package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.ActivityRecordPanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

public class ActivityRecordEditor extends AbstractEditor<ActivityRecordModel> {

    public ActivityRecordEditor(ActivityRecordModel model) {
        super(model);
        initView(new ActivityRecordPanel(), "Leistung");
    }

    protected boolean doDelete() {
        if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie diese Leistung löschen möchten?")) {
            // The result of the model's delete is passed on; declining the dialog returns false
            // without deleting.
            return model.delete();
        }
        return false;
    }

    protected boolean doSaveAndCreate() {
        if (doSave()) {
            // Die nächste Leistung gehört zum selben Projekt.
            ActivityRecordModel record = ModelHelper.getServices().getProjectService().createRecord(model.getProject());
            // The new record gets the current login name and is handed unsaved to a new editor.
            record.setUserName(Application.getUser().getLoginName());
            new ActivityRecordEditor(record);
            return true;
        }
        return false;
    }
}
