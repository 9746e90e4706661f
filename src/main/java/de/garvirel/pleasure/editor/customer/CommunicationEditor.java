/*
 * Edits one phone or address entry of a customer under the title "Nummer" and writes an audit
 * record after each successful save. Delete asks for confirmation through the delete helper.
 * Save-and-create runs the same doSave, so the audit entry is written before the editor for the
 * next entry of the same customer opens.
 */
package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.CommunicationPanel;

public class CommunicationEditor extends AbstractEditor<CommunicationModel> {

    public CommunicationEditor(CommunicationModel model) {
        super(model);
        initView(new CommunicationPanel(), "Nummer");
    }

    protected boolean doSave() {
        if (super.doSave()) {
            // Der erste Speichervorgang gilt als Anlegen, alle weiteren als Bearbeiten.
            if (modelWasUnsaved()) {
                Audit.created(model);
            } else {
                Audit.modified(model);
            }
            return true;
        }
        return false;
    }

    protected boolean doDelete() {
        return DeleteHelper.confirmedDelete(model);
    }

    protected boolean doSaveAndCreate() {
        if (doSave()) {
            new CommunicationEditor(model.getCustomer().createCommunication());
            return true;
        }
        return false;
    }
}
