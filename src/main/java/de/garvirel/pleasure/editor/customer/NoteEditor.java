/*
 * Edits a customer note and can hand its contents on to a new task after saving. Delete goes
 * through the confirming delete helper. Save-and-create reuses doSave, so a ticked task box opens
 * a task editor and then the next note editor.
 */
package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.global.ToDoEditor;
import de.garvirel.pleasure.editor.view.NotePanel;

public class NoteEditor extends AbstractEditor<NoteModel> {

    /**
     * Kept as a field because doSave reads the task checkbox from it after the save.
     */
    private NotePanel panel = new NotePanel();

    public NoteEditor(NoteModel model) {
        super(model);
        initView(panel, "Notiz");
    }

    /**
     * With "Aufgabe erstellen" ticked, a task with the note's person, subject and text is opened
     * after the save.
     */
    protected boolean doSave() {
        if (super.doSave()) {
            if (panel.isCreateToDoSelected()) {
                // The task is built only after a successful save, so it copies the saved person,
                // subject and text.
                ToDoModel todo = model.getCustomer().createToDo();
                todo.setPerson(model.getPerson());
                todo.setSubject(model.getSubject());
                todo.setBody(model.getBody());
                new ToDoEditor(todo);
            }
            return true;
        }
        return false;
    }

    protected boolean doDelete() {
        return DeleteHelper.confirmedDelete(model);
    }

    protected boolean doSaveAndCreate() {
        // With the task box ticked, this opens two editors: first the task, then the new note.
        if (doSave()) {
            new NoteEditor(model.getCustomer().createNote());
            return true;
        }
        return false;
    }
}
