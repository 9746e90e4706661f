package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.ProjectPanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

/**
 * Project editor. New projects come from the project lists, which add them to the project service
 * when the editor finishes, so there is no save-and-create here.
 */
public class ProjectEditor extends AbstractEditor<ProjectModel> {

    public ProjectEditor(ProjectModel model) {
        super(model);
        setSaveAndCreateVisible(false);
        initView(new ProjectPanel(), "Projekt");
    }

    protected boolean doDelete() {
        // The project name is shown in the question.
        String message = "Sind Sie sicher, dass Sie das Projekt " + model.getName()
                + " und alle damit verbundenen Informationen löschen möchten?";
        if (DialogFactory.showDeleteConfirmDialog(message)) {
            // The project leaves the project service only after the model's delete succeeded; a
            // cancelled dialog or failed delete returns false.
            if (model.delete()) {
                ModelHelper.getServices().getProjectService().remove(model);
                return true;
            }
        }
        return false;
    }

    protected boolean doSaveAndCreate() {
        return false;
    }
}
