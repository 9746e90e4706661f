/*
 * Drives the position list of one procedure. It keeps the procedure model and loads the
 * procedure's sorted items into a list model shown by PositionListView. It also exposes four Swing
 * actions: new position, new note, delete and duplicate. It registers as a change listener on the
 * procedure's customer, so every event from there runs update(). update() rebuilds the list,
 * enables the view and the two create actions by lock state, and applies a pending selection.
 * Editing and drag-and-drop store selectIndexAtNextModelChange in advance, so the new or moved
 * item is selected once the list is rebuilt; delete and duplicate follow the view's selection
 * instead.
 */
package de.garvirel.pleasure.mainwindow.order.position;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.PositionNoteModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureItem;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.editor.customer.PositionNoteEditor;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.product.PriceSelectionDialog;
import de.garvirel.pleasure.mainwindow.order.position.edit.PositionEditor;
import de.garvirel.ui.model.CollectionListModel;
import de.garvirel.ui.swing.Glyphicon;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PositionListController implements ModelChangeListener {

    /**
     * Backing data for the view. While a procedure is set, it holds the sorted items followed by
     * one placeholder string, which gives the list an extra bottom row for the drop cue line.
     */
    private CollectionListModel listModel = new CollectionListModel();
    private PositionListView view;
    private ProcedureModel model;
    private Action createAction = new AddAction();
    private Action createNoteAction = new AddNoteAction();
    private Action deleteAction = new DeleteAction();
    private Action duplicateAction = new DuplicateAction();
    /**
     * List index to select after the next update(); -1 means none. update() applies it once and
     * then resets it to -1.
     */
    private int selectIndexAtNextModelChange = -1;

    /**
     * Shared controller created lazily by getInstance(); the constructor is private, so this is
     * the only way to obtain one.
     */
    private static PositionListController _instance = null;

    public static PositionListController getInstance() {
        if (_instance == null) {
            _instance = new PositionListController();
        }
        return _instance;
    }



    /**
     * The view starts disabled, and each action disables itself in its constructor; nothing
     * becomes usable until setModel() runs update().
     */
    private PositionListController() {
        view = new PositionListView(this);
        view.setModel(listModel);
        view.setEnabled(false);

        view.addSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Reacts only once the selection has settled. Delete and duplicate are enabled
                // exactly when an item is selected, regardless of the lock state that update()
                // applies to the other actions.
                if (!e.getValueIsAdjusting()) {
                    boolean enable = view.getSelectedModel() != null;
                    deleteAction.setEnabled(enable);
                    duplicateAction.setEnabled(enable);
                }
            }
        });
    }

    public ProcedureModel getModel() {
        return model;
    }

    /**
     * m must not be null, because its customer is dereferenced at once. The listener goes on the
     * customer rather than the procedure, so events fired by the customer refresh this list.
     */
    public void setModel(ProcedureModel m) {
        model = m;
        model.getCustomer().addModelChangeListener(this);
        update();
    }

    public JComponent getView() {
        return view.getJComponent();
    }

    public void setHighlightMwstModel(MwstModel m) {
        view.setHighlightMwstModel(m);
    }

    /**
     * Every change event leads to a full rebuild; there is no partial update.
     */
    public void modelChanged(ModelChangeEvent e) {
        update();
    }

    /**
     * Creates nothing unless the dialog returns OK with a selected price; otherwise it opens the
     * editor on a new position that carries that price's data.
     */
    public void create() {
        PriceSelectionDialog dialog = new PriceSelectionDialog();
        dialog.setProcedure(model);
        dialog.show();
        // A cancelled dialog or a null price creates nothing.
        if (dialog.getOption() == PriceSelectionDialog.OK_OPTION) {
            PriceModel price = dialog.getSelectedPrice();
            if (price != null) {
                PositionModel position = model.createPosition();
                position.setData(price);
                // Besides opening the editor, editPosition() schedules the new position to be
                // selected on the next update().
                editPosition(position);
            }
        }
    }

    /**
     * Taking the procedure's next order number places the new note after all existing items before
     * its editor opens.
     */
    public void createNote() {
        PositionNoteModel note = model.createNote();
        note.setOrderBy(model.getNextOrderBy());
        editNote(note);
    }

    /**
     * A null item, such as nothing being selected, is ignored without showing a dialog.
     */
    public void delete(final ProcedureItem item) {
        if (item != null) {
            // Builds the HTML confirmation text with escaped umlauts; the second paragraph is
            // shown in red.
            StringBuffer sb = new StringBuffer();
            sb.append("Sind Sie sicher, dass Sie diese Position l");
            sb.append("\u00f6"); // ö
            sb.append("schen m");
            sb.append("\u00f6"); // ö
            sb.append("chten?");
            sb.append("<br><br>");
            sb.append("<font color=\"red\">Dies " +
                      " kann nicht r");
            sb.append("\u00fc"); // ü
            sb.append("ckg");
            sb.append("\u00e4"); // ä
            sb.append("ngig gemacht werden!</font>");

            boolean doDelete = DialogFactory.showDeleteConfirmDialog(sb.toString());
            if (doDelete) {
                // Deletion runs on its own single-thread executor, so the event dispatch thread is
                // not blocked. This method does not touch the list itself.
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                        public void run() {
                            item.delete();
                        }
                    });
            }
        }
    }

    public void editPosition(PositionModel pos) {
        new PositionEditor(pos);
        // Maps the position's order number to a list index by subtracting one; a position with
        // orderBy 3 is selected at row 2 on the next update().
        selectIndexAtNextModelChange = pos.getOrderBy() - 1;
    }

    //
    // Allows Drag and Drop from Procedure-Items.
    //

    public void addCloneOfPosition(Long pk, int index) {
        // Copies the position with key pk into this procedure, first giving it the next order
        // number and then moving it to index + 1. Dropping on row 2 places the copy at 3. The
        // value returned by moveto becomes the selection for the next update().
        PositionModel position = model.getCustomer().getPosition(pk);
        PositionModel newPosition = position.replicate();
        newPosition.setProcedure(model);
        newPosition.setOrderBy(model.getNextOrderBy());
        selectIndexAtNextModelChange = model.moveto(index + 1, newPosition);
        newPosition.save();
    }

    //
    // Allows to move one Procedure-Item.
    //
    public void moveProcedureItemToIndex(Long pk, int index) {
        // Unlike the other drop handlers, this one rebuilds listModel and sets the selection
        // itself instead of waiting for a change event.
        ProcedureItem position = model.getCustomer().getProcedureItem(pk);
        int oldIndex = position.getOrderBy();
        selectIndexAtNextModelChange = index;
        model.moveto(index, position);
        System.out.println("moveProcedureItemToIndex from " + oldIndex + " to " + index);
        List l = model.getSortedItems();
        // Same trailing placeholder as in update(), so the bottom cue-line row is kept.
        l.add("Dummy String for Bottom-Cue-Line");
        listModel.setData(l);
        // Moving downward selects one row higher than the drop index. For example, oldIndex 2 with
        // index 5 selects row 4, while index 1 selects row 1 unchanged.
        if (index > oldIndex) {
            index--;
        }
        view.setSelectedIndex(index);
    }

    //
    // Allows Drag and Drop from ProcedureList.
    //
    public void addCloneOfPositionsFromProcedure(Long pk) {
        // Copies every position of another procedure of the same customer to the end of this one.
        // A null position set copies nothing.
        ProcedureModel procedure = model.getCustomer().getProcedure(pk);
        Set<PositionModel> positions = procedure.getPositions();
        if (positions != null) {
            Collection<PositionModel> newPositions = new Vector<PositionModel>();
            // Order numbers continue consecutively from the next free one; with next number 7 and
            // three positions, the copies get 7, 8 and 9, in the set's iteration order.
            int orderBy = model.getNextOrderBy();
            PositionModel newPosition;
            for (PositionModel position : positions) {
                newPosition = position.replicate();
                newPosition.setProcedure(model);
                newPosition.setOrderBy(orderBy);
                newPositions.add(newPosition);
                orderBy++;
            }
            // All copies receive their order numbers before any of them is saved.
            for (PositionModel pos : newPositions) {
                pos.save();
            }
            // Notifies the view directly; unlike the single-item drops, no selection is scheduled.
            listModel.fireContentsChanged();
        }
    }

    /**
     * Prüft, ob Änderungen nicht mehr erlaubt sind.
     *
     * @return true, wenn Änderungen nicht erlaubt sind.
     */
    public boolean isLocked() {
        // Having no procedure counts as locked, so the drop listener refuses every drop until a
        // model is set.
        if (model == null) {
            return true;
        }
        return model.isLocked();
    }

    /**
     * Drops the procedure; update() then empties the list and disables the view and the create
     * actions.
     */
    public void clear() {
        model = null;
        update();
    }

    public Action getCreateAction() {
        return createAction;
    }

    public Action getCreateNoteAction() {
        return createNoteAction;
    }

    public Action getDeleteAction() {
        return deleteAction;
    }

    public Action getDuplicateAction() {
        return duplicateAction;
    }

    //-- Private Methods -------------------------------------------

    private void update() {

        // Without a procedure, the list is emptied and the view and both create actions are
        // disabled. Delete and duplicate are left to the selection listener.
        if (model == null) {
            listModel.clear();
            view.setEnabled(false);
            createAction.setEnabled(false);
            createNoteAction.setEnabled(false);
        } else {
            // A locked procedure is still listed but cannot be edited through this view or the
            // create actions.
            if (model.isLocked()) {
                view.setEnabled(false);
                createAction.setEnabled(false);
                createNoteAction.setEnabled(false);
            } else {
                view.setEnabled(true);
                createAction.setEnabled(true);
                createNoteAction.setEnabled(true);
            }
            List l = model.getSortedItems();
            l.add("Dummy String for Bottom-Cue-Line");
            listModel.setData(l);
            // The pending index is used once, so later unrelated updates leave the user's
            // selection alone.
            if (selectIndexAtNextModelChange > -1) {
                view.setSelectedIndex(selectIndexAtNextModelChange);
                selectIndexAtNextModelChange = -1;
            }
        }
    }

    //-- Private Classes -------------------------------------------

    private class AddAction extends AbstractAction {

        /**
         * Every action starts disabled; update() and the selection listener decide when it becomes
         * available.
         */
        public AddAction() {
            super();
            putValue(Action.SMALL_ICON, new Glyphicon(Glyphicon.ADD));
            putValue(Action.SHORT_DESCRIPTION, Application.getResources().getString("new.position"));
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            create();
        }
    }

    private class AddNoteAction extends AbstractAction {

        public AddNoteAction() {
            super();
            putValue(Action.SMALL_ICON, new Glyphicon(Glyphicon.TAGS));
            putValue(Action.SHORT_DESCRIPTION, Application.getResources().getString("new.positionnote"));
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            createNote();
        }
    }

    private class DeleteAction extends AbstractAction {

        public DeleteAction() {
            super();
            putValue(Action.SMALL_ICON, new Glyphicon(Glyphicon.BIN));
            putValue(Action.SHORT_DESCRIPTION, Application.getResources().getString("delete"));
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            // getSelectedModel() may return null; delete() ignores that case.
            delete(view.getSelectedModel());
        }
    }

    private class DuplicateAction extends AbstractAction {

        public DuplicateAction() {
            super();
            putValue(Action.SMALL_ICON, new Glyphicon(Glyphicon.MORE_WINDOWS));
            putValue(Action.SHORT_DESCRIPTION, Application.getResources().getString("duplicate"));
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            // Duplication runs off the event dispatch thread. The selection and procedure are read
            // here on the event dispatch thread, so they are what was current when the action fired.
            final ProcedureItem item = view.getSelectedModel();
            final ProcedureModel procedure = model;
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                    public void run() {
                        // Nothing happens when nothing was selected or the item is neither a
                        // position nor a note.
                        if (item != null) {
                            if (item instanceof PositionModel) {
                                PositionModel position = (PositionModel)item;
                                PositionModel newPosition = position.replicate();
                                newPosition.setProcedure(procedure);
                                // The copy is placed directly after the original, so an original
                                // with orderBy 4 gets its copy at 5.
                                procedure.moveto(position.getOrderBy() + 1, newPosition);
                                newPosition.save();
                            } else if (item instanceof PositionNoteModel) {
                                PositionNoteModel note = (PositionNoteModel)item;
                                PositionNoteModel newNote = note.replicate();
                               newNote.setProcedure(procedure);
                               procedure.moveto(note.getOrderBy() + 1, newNote);
                               newNote.save();
                            }
                        }
                    }
                });
        }
    }

   /**
    * Öffnet einen Dialog zum Bearbeiten der angegebenen Positionsbemerkung.
    *
    * @param note Die zu bearbeitende Positionsbemerkung.
    */
    public void editNote(PositionNoteModel note) {
        // Unlike editPosition(), this schedules no selection for the note after the next update.
        new PositionNoteEditor(note);
    }
}
