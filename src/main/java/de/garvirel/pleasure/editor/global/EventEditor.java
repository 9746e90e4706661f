/*
 * Editor for events. A listener added in the constructor refreshes the event group cache whenever
 * editing finishes. Delete asks for confirmation first. Save-and-create saves and then opens a new
 * editor on a fresh event from the event service.
 */
package de.garvirel.pleasure.editor.global;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.view.EventPanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

public class EventEditor extends AbstractEditor<EventModel> {

    public EventEditor(EventModel model) {
        super(model);

        initView(new EventPanel(), "Veranstaltung");

        // The listener is registered once per editor, and each editingFinished event triggers a
        // cache refresh.
        addListener(
                new EditorListener() {
                    public void editingFinished(EditorEvent event) {
                        ModelHelper.getEventGroupCache().refresh();
                    }
                });
    }

    protected boolean doDelete() {
        String message = "Sind Sie sicher, dass Sie diese Veranstaltung löschen möchten?";
        if (DialogFactory.showDeleteConfirmDialog(message)) {
            // Once confirmed, the method returns true without checking the result of delete().
            getModel().delete();
            return true;
        } else {
            return false;
        }
    }

    protected boolean doSaveAndCreate() {
        if (doSave()) {
            // The follow-up editor is built only after doSave() succeeded, so a failed save leaves
            // the user in the current editor.
            new EventEditor(ModelHelper.getServices().getEventService().create());
            return true;
        }
        return false;
    }
}
