/*
 * Edits one event registration. It can be deleted after confirmation, but it has no
 * save-and-create.
 */
package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.EventRegistrationPanel;

public class EventRegistrationEditor extends AbstractEditor<EventRegistrationModel> {

    public EventRegistrationEditor(EventRegistrationModel model) {
        super(model);
        setSaveAndCreateVisible(false);
        initView(new EventRegistrationPanel(), "Teilnahme");
    }

    protected boolean doDelete() {
        return DeleteHelper.confirmedDelete(model);
    }

    /**
     * Its button is hidden in the constructor, so this path reports failure.
     */
    protected boolean doSaveAndCreate() {
        return false;
    }
}
