package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.backend.model.customer.PositionNoteModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.PositionNotePanel;
import de.garvirel.pleasure.mainwindow.order.position.PositionListController;

import javax.swing.SwingUtilities;

/**
 * Edits a note between the positions of a procedure; notes are deleted from the position list.
 */
public class PositionNoteEditor extends AbstractEditor<PositionNoteModel> {

    public PositionNoteEditor(PositionNoteModel model) {
        super(model);
        // doDelete answers false in any case, since notes are removed from the position list.
        setDeletable(false);
        PositionNotePanel panel = new PositionNotePanel();
        initView(panel, panel.getTitle());
    }

    protected boolean doDelete() {
        return false;
    }

    protected boolean doSaveAndCreate() {
        // Only a successful save schedules the next note; the call returns before that note
        // exists.
        if (doSave()) {
            // Die nächste Bemerkung erst nach Abschluss dieses Speichervorgangs anlegen.
            SwingUtilities.invokeLater(() -> PositionListController.getInstance().createNote());
            return true;
        }
        return false;
    }
}
