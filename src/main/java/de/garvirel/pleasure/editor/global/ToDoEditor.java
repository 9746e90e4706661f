/*
 * Editor for to-do items with save-and-create switched off. Opening an existing unread item marks
 * it read and saves it at once. Delete asks for confirmation.
 */
package de.garvirel.pleasure.editor.global;

import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.ToDoPanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

public class ToDoEditor extends AbstractEditor<ToDoModel> {

    public ToDoEditor(ToDoModel model) {
        super(model);

        // This runs before the view is built, so the read state is already saved even if the user
        // then cancels the editor.
        updateReadState(model);

        allowSaveAndCreate(false);
        initView(new ToDoPanel(), "Aufgabe");
    }

    protected boolean doSaveAndCreate() {
        return false;
    }

    protected boolean doDelete() {
        if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie diese Aufgabe löschen möchten?")) {
            return model.delete();
        } else {
            return false;
        }
    }

    private void updateReadState(ToDoModel m) {
        // New items are skipped, so opening an unsaved to-do does not persist it, and only UNREAD
        // changes to READ.
        if (!m.isNew() && m.getState() == ToDoState.UNREAD) {
            m.setState(ToDoState.READ);
            m.save();
        }
    }
}
