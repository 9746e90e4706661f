/*
 * Editor for parcels with save-and-create switched off. The delete confirmation names the parcel
 * by name and ID.
 */
package de.garvirel.pleasure.editor.global;

import de.garvirel.pleasure.backend.model.global.ParcelModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.ParcelPanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

public class ParcelEditor extends AbstractEditor<ParcelModel> {

    public ParcelEditor(ParcelModel model) {
        super(model);
        initView(new ParcelPanel(), "Buchung bearbeiten");
        allowSaveAndCreate(false);
    }

    protected boolean doSaveAndCreate() {
        return true;
    }

    protected boolean doDelete() {
        // For name "Box" and ID 7, the message reads "Sind Sie sicher, dass Sie die Sendung Box 7
        // löschen möchten?".
        StringBuffer sb = new StringBuffer();
        sb.append("Sind Sie sicher, dass Sie die Sendung ");
        sb.append(model.getName());
        sb.append(" ");
        sb.append(model.getID());
        sb.append(" löschen möchten?");

        // A confirmed delete returns the result of delete(), while declining the dialog returns
        // true.
        if (DialogFactory.showDeleteConfirmDialog(sb.toString())) {
            return model.delete();
        } else {
            return true;
        }
    }
}
